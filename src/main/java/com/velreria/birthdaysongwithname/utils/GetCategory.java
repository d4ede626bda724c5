/*
 * Posts a form holding the song package name and the token to Utils.base_url on OkHttp's
 * background queue, then turns the JSON reply into Post objects. The listener is called on
 * OkHttp's thread, so a caller that touches views must switch to the main thread itself. Each call
 * to start builds its own client and request.
 */
package com.velreria.birthdaysongwithname.utils;

import android.content.Context;

import com.velreria.birthdaysongwithname.interfaces.OnCommonProgress;
import com.velreria.birthdaysongwithname.model.Post;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the song list from the backend with this install's token. The answer comes on a network
 * thread: OnCommonProgress(true, posts), or OnCommonProgress(false, posts read so far).
 */
public class GetCategory {
    private static final String PACKAGE_NAME = "MAA_BirthdaySongWithName_Songs";
    private final String token;
    private final OnCommonProgress onCommonProgress;

    public GetCategory(Context context, String token, OnCommonProgress onCommonProgress) {
        this.token = token;
        this.onCommonProgress = onCommonProgress;
    }

    public void start() {
        FormBody formBody = new FormBody.Builder()
                .add("package", PACKAGE_NAME)
                .add("token", token)
                .add("password", "YOUR_SERVER_PASSWORD")
                .build();
        Request request = new Request.Builder().url(Utils.base_url).post(formBody).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onCommonProgress.OnCommonProgress(false, new ArrayList<Post>());
            }

            @Override
            public void onResponse(Call call, Response response) {
                List<Post> posts = new ArrayList<>();
                try {
                    // A non-2xx status becomes an exception, so it takes the same failure path as
                    // a bad body or a JSON error.
                    if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
                    // Expects a body shaped like {"data":{"posts":[{"file_name":...}]}}; a missing
                    // key throws JSONException.
                    JSONArray postArray = new JSONObject(response.body().string()).getJSONObject("data").getJSONArray("posts");
                    for (int i = 0; i < postArray.length(); i++) {
                        posts.add(new Post(postArray.getJSONObject(i).getString("file_name")));
                    }
                } catch (IOException | JSONException e) {
                    // When an entry fails to parse, the posts read before it are still handed
                    // over, flagged false.
                    onCommonProgress.OnCommonProgress(false, posts);
                    return;
                } finally {
                    // Runs on every path, after the failure callback in the catch has returned.
                    response.close();
                }
                // Reached only when every entry parsed; the response is already closed by this
                // point.
                onCommonProgress.OnCommonProgress(true, posts);
            }
        });
    }
}
