/*
 * Binds each backend song to a row. The row shows a title taken from the song's URL and a play
 * button. A second button shows use when the file already exists in the temp music folder, and
 * download otherwise. Both taps pass the post, position and holder to the listener, so it can
 * drive that row's own progress views during a download.
 */
package com.velreria.birthdaysongwithname.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velreria.birthdaysongwithname.R;
import com.velreria.birthdaysongwithname.activities.OnlineMusicActivity;
import com.velreria.birthdaysongwithname.model.Post;
import com.velreria.birthdaysongwithname.utils.StorageFileUtils;

import java.io.File;
import java.util.List;

/**
 * Rows of the backend's songs, each with play and use buttons. A song not yet in the temp music
 * folder shows the download button in place of use.
 */
public class Online_MusicAdapter extends RecyclerView.Adapter<Online_MusicAdapter.UserViewHolder> {
    private final Context context;
    private final List<Post> list;
    private final onMusicListener listener;

    public interface onMusicListener {
        void onClick_Use(Post post, int position, UserViewHolder viewHolder);

        void onClick_Play(Post post, int position, UserViewHolder viewHolder);
    }

    public Online_MusicAdapter(Context context, List<Post> list, onMusicListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    /**
     * Replaces the item without notifying the adapter; the caller must refresh the row for the
     * change to show.
     */
    public void updateList(int position, Post post) {
        list.set(position, post);
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UserViewHolder(LayoutInflater.from(context).inflate(R.layout.online_music_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {
        Post post = list.get(position);
        String url = post.getFileName();
        // Same naming as MusicDownloadTask: .../happy.mp3 becomes happy, so the existence check
        // below finds that task's file.
        String name = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
        // The file is checked on every bind, so a finished download shows use once the row is
        // bound again.
        boolean downloaded = new File(StorageFileUtils.getTemp_MusicPath(context), name + ".mp3").exists();
        holder.tvName.setText(name);
        // The playing position is stored as a String, so it is compared as text: row 3 matches
        // only "3".
        holder.img1.setImageResource(String.valueOf(position).equals(OnlineMusicActivity.online_lastPlay_Position)
                ? R.drawable.pause1 : R.drawable.play1);
        holder.img2.setImageResource(downloaded ? R.drawable.effect_use1 : R.drawable.ic_dwnld_state_pressed);
        // Rows are recycled, so each bind resets the buttons and hides the progress layout that an
        // earlier download on this view may have left shown.
        holder.img2.setVisibility(View.VISIBLE);
        holder.lay_Download.setVisibility(View.GONE);
        holder.img1.setOnClickListener(v -> listener.onClick_Play(post, position, holder));
        holder.img2.setOnClickListener(v -> listener.onClick_Use(post, position, holder));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvProgress;
        public ImageView img1, img2;
        public RelativeLayout lay_Download;
        public ProgressBar progressBar;

        public UserViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            img1 = itemView.findViewById(R.id.img1);
            img2 = itemView.findViewById(R.id.img2);
            lay_Download = itemView.findViewById(R.id.lay_Download);
            progressBar = itemView.findViewById(R.id.progressBar);
            tvProgress = itemView.findViewById(R.id.tvProgress);
        }
    }
}
