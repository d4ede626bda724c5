/*
 * Lists saved creations, each a SongModel file path, as cards with a thumbnail, the file name and
 * delete and share buttons. A thumbnail tap opens PreviewActivity with the path, the row position
 * and a fromCreation flag. Delete is handed to the OnCreationListener, and share wraps the file in
 * a FileProvider URI for ShareHelper.shareVideo. The adapter never removes rows itself, so rows
 * change only when the list is edited and the adapter notified.
 */
package com.velreria.birthdaysongwithname.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.velreria.birthdaysongwithname.R;
import com.velreria.birthdaysongwithname.activities.PreviewActivity;
import com.velreria.birthdaysongwithname.model.SongModel;
import com.velreria.birthdaysongwithname.utils.HelperResizer;
import com.velreria.birthdaysongwithname.utils.ShareHelper;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;

public class MyCreationAdapter extends RecyclerView.Adapter<MyCreationAdapter.UserViewHolder> {

    private Context context;
    ArrayList<SongModel> list;
    OnCreationListener onCreationListener;
    /**
     * Shared by all rows: a tap on any thumbnail within 500 ms of the last accepted one is
     * ignored.
     */
    private long mLastClickTime=0;

    public MyCreationAdapter(Context context, ArrayList<SongModel> list, OnCreationListener onCreationListener){
        this.context=context;
        this.list=list;
        this.onCreationListener=onCreationListener;
    }


    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_my_creation_item, parent,false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {

        // Marks the holder as not recyclable, so RecyclerView does not put it back in the pool to
        // be reused for other rows.
        holder.setIsRecyclable(false);
        HelperResizer.getheightandwidth(context);

        // Loads into a SimpleTarget instead of the view, so the drawable is set on the thumbnail
        // by hand when ready and Glide does not clear earlier loads tied to that view.
        // skipMemoryCache stops each bind from reusing an image held in memory.
        Glide.with(context)
                .load(list.get(position).getPath())
                .dontAnimate()
                .skipMemoryCache(true)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        holder.thumbnail.setImageDrawable(resource);
                    }
                });

        // Shows only the last path segment, so /a/b/clip.mp4 is shown as clip.mp4.
        holder.tv1.setText(""+new File(list.get(position).getPath()).getName());

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                Intent intent=new Intent(context,PreviewActivity.class);
                intent.putExtra("outputPath",list.get(position).getPath());
                // pos is sent as a String, so position 3 arrives as "3" and must be read with
                // getStringExtra.
                intent.putExtra("pos",position+"");
                intent.putExtra("fromCreation",true);
                context.startActivity(intent);
            }
        });

        holder.img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reports the path and the bound position; nothing is removed from the list
                // here.
                onCreationListener.onClickDelete(list.get(position).getPath(),position);
            }
        });

        holder.img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The authority is the package name, so the manifest's FileProvider must declare
                // that authority and a path covering this file, otherwise getUriForFile throws
                // IllegalArgumentException.
                Uri mUri = FileProvider.getUriForFile(context,context.getPackageName(), new File(list.get(position).getPath()));
                ShareHelper.shareVideo(context,mUri);
            }
        });

    }

    @Override
    public long getItemId(int position) {
        // Defers to the default, which returns RecyclerView.NO_ID.
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The default returns 0, so every row shares one view type and one layout.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        if(list==null ||list.size()==0){
            return 0;
        }
        return list.size();
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {

        public RoundedImageView thumbnail;
        CardView card_view;
        ConstraintLayout layBottom;
        ImageView img1,img2,img3;
        TextView tv1;
        public RelativeLayout lay1;

        public UserViewHolder(@NonNull View itemView) {
            super(itemView);

            card_view=itemView.findViewById(R.id.card_view);
            thumbnail=itemView.findViewById(R.id.thumbnail);
            layBottom=itemView.findViewById(R.id.layBottom);
            img1=itemView.findViewById(R.id.img1);
            img2=itemView.findViewById(R.id.img2);
            img3=itemView.findViewById(R.id.img3);
            tv1=itemView.findViewById(R.id.tv1);
            lay1=itemView.findViewById(R.id.lay1);

            // Sizes are applied once per holder, after getheightandwidth has run with the context;
            // onBindViewHolder also calls getheightandwidth on every bind.
            HelperResizer.getheightandwidth(context);
            HelperResizer.setSize(card_view,490,632,true);
            HelperResizer.setSize(thumbnail,476,632,true);
            HelperResizer.setSize(lay1,490,632,true);
            HelperResizer.setSize(layBottom,476,80,true);
            HelperResizer.setSize(img1,109,109,true);
            HelperResizer.setSize(img2,50,50,true);
            HelperResizer.setSize(img3,50,50,true);
        }
    }

    /**
     * Receives delete taps with the file path and the position bound at that time.
     */
    public interface OnCreationListener{
        void onClickDelete(String path,int position);
    }
}
