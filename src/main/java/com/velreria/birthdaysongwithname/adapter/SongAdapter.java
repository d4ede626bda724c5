/*
 * Lists saved songs. Tapping a row stores its name and path in the static Constant fields and
 * opens AudioPreviewActivity, which reads them. Share and delete pass the holder's current adapter
 * position to the listeners, which do the actual work on the songs list.
 */
package com.velreria.birthdaysongwithname.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velreria.birthdaysongwithname.R;
import com.velreria.birthdaysongwithname.activities.AudioPreviewActivity;
import com.velreria.birthdaysongwithname.interfaces.Delete_interface;
import com.velreria.birthdaysongwithname.interfaces.Share_interface;
import com.velreria.birthdaysongwithname.model.SongModel;
import com.velreria.birthdaysongwithname.utils.Constant;

import java.util.ArrayList;

/**
 * Rows of saved songs: a tap plays the song, share and delete go to the listeners.
 */
public class SongAdapter extends RecyclerView.Adapter<SongAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<SongModel> songs;
    private final Share_interface share_interface;
    private final Delete_interface delete_interface;

    public SongAdapter(Context context, ArrayList<SongModel> songs, Share_interface share_interface, Delete_interface delete_interface) {
        this.context = context;
        this.songs = songs;
        this.share_interface = share_interface;
        this.delete_interface = delete_interface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.song_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SongModel song = songs.get(position);
        holder.tvName.setText(song.getName());
        holder.itemView.setOnClickListener(v -> {
            // All three fields must be set before startActivity, since the preview reads
            // Constant.name and Constant.path in its onCreate.
            Constant.from = 0;
            Constant.name = song.getName();
            Constant.path = song.getPath();
            context.startActivity(new Intent(context, AudioPreviewActivity.class));
        });
        // The position is read at click time, so it stays correct after rows above are removed; it
        // is RecyclerView.NO_POSITION (-1) while the row itself is being removed.
        holder.share.setOnClickListener(v -> share_interface.onShare(holder.getAdapterPosition()));
        holder.delete.setOnClickListener(v -> delete_interface.onDelete(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, share, delete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            share = itemView.findViewById(R.id.share);
            delete = itemView.findViewById(R.id.delete);
        }
    }
}
