/*
 * Fills a grid of image thumbnails from a list of ImageModel file paths and marks the ones that
 * appear in the shared selection list GallleryActivity.list_new_pic_selected. Each bind loads the
 * file through Glide, counts how often its path occurs in that selection, and shows the count
 * badge and selection frames when the count is at least one. Taps pass a 300 ms guard and go to
 * the ImageGridAdapterListener; the adapter itself never changes the selection. Counts are read
 * only during a bind, so new counts appear after addItem, notifyListChange or another notify call
 * rebinds the rows.
 */
package com.velreria.birthdaysongwithname.adapter;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velreria.birthdaysongwithname.R;
import com.velreria.birthdaysongwithname.activities.GallleryActivity;
import com.velreria.birthdaysongwithname.model.ImageModel;
import com.velreria.birthdaysongwithname.utils.HelperResizer;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.UserViewHolder> {

    Context context;
    ImageGridAdapterListener listener;
    ArrayList<ImageModel> list;
    /**
     * Static, so every adapter instance shares it; both constructors reset it to null.
     */
    public static String image_position = null;
    private String type;
    /**
     * Time of the last accepted tap, in elapsedRealtime milliseconds. One field covers all rows,
     * so a tap on any row within 300 ms of the last accepted one is dropped.
     */
    private long mLastClickTime=0;
    public ImageAdapter(Context context, ArrayList<ImageModel> list, ImageGridAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.list = list;
        image_position=null;
    }

    /**
     * The context itself must implement ImageGridAdapterListener, otherwise the cast throws
     * ClassCastException.
     */
    public ImageAdapter(Context context, ArrayList<ImageModel> list, String type) {
        this.context = context;
        this.listener = (ImageGridAdapterListener) context;
        this.list = list;
        this.type = type;
        image_position=null;
    }

    /**
     * Synchronized on the adapter. A null list is replaced by a new one first, and only the
     * appended row is announced, at index size - 1: with 4 items already present, the new item is
     * inserted at 4.
     */
    public synchronized void addItem(ImageModel imageModel) {
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(imageModel);
        notifyItemInserted(list.size() - 1);
    }

    /**
     * Swaps in the caller's list reference and rebinds every row, so later edits the caller makes
     * to that list show on the next bind.
     */
    public void notifyListChange(ArrayList<ImageModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_image_grid, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final UserViewHolder holder, final int position) {

        final ImageModel imageModel = list.get(position);

        Glide.with(context)
                .load("file://" + imageModel.getfPath())
                .into(holder.imageViewIteam);

        // Duplicates are counted: a path present twice in the selection shows 2 in the badge.
        int count = getImageCount(imageModel.getfPath());
        holder.tvCount.setText(count + "");

        // Zero clears both frame backgrounds and hides the badge, while any count of one or more
        // shows the badge with the same frame and overlay. Every branch sets all three views
        // because a holder can be bound again and would otherwise keep the previous state.
        if (count == 0) {
            holder.layFrame.setBackground(null);
            holder.layFrame1.setBackground(null);
            holder.layCount.setVisibility(View.GONE);
        } else if (count <= 1) {
            holder.layCount.setVisibility(View.VISIBLE);
            holder.layFrame.setBackgroundResource(R.drawable.select_image);
            holder.layFrame1.setBackgroundResource(R.drawable.selected_img_opacity);

        } else {
            holder.layCount.setVisibility(View.VISIBLE);
            holder.layFrame.setBackgroundResource(R.drawable.select_image);
            holder.layFrame1.setBackgroundResource(R.drawable.selected_img_opacity);
        }

        holder.imageViewIteam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops a tap that comes less than 300 ms after the last accepted one.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 300){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // Sends the position captured when this row was bound.
                listener.onUserImageClick(imageModel, position);
            }
        });
    }

    /**
     * Linear scan of the selection comparing paths with equals. img must not be null, and the cost
     * grows with the selection size on every bind.
     */
    public int getImageCount(String img) {
        int count = 0;
        for (int i = 0; i < GallleryActivity.list_new_pic_selected.size(); i++) {
            if(img.equals(GallleryActivity.list_new_pic_selected.get(i).getfPath())){
                count++;
            }
        }
        return count;
    }

    @Override
    public int getItemCount() {
        if (list == null || list.size() == 0)
            return 0;
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView never hands a holder made for one
        // position to another. onCreateViewHolder ignores the type and inflates the same layout.
        return position;
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {

        TextView tvCount;
        RelativeLayout layImageList, layFrame, layFrame1,layCount;
        RoundedImageView imageViewIteam;

        public UserViewHolder(@NonNull View itemView) {
            super(itemView);

            tvCount = itemView.findViewById(R.id.tvCount);
            layImageList = itemView.findViewById(R.id.layImageList);
            imageViewIteam = itemView.findViewById(R.id.imageViewIteam);
            layCount = itemView.findViewById(R.id.layCount);
            layFrame = itemView.findViewById(R.id.layFrame);
            layFrame1 = itemView.findViewById(R.id.layFrame1);

            // Corner radius scales with screen width at 25 px per 1080 px; a 720 px wide screen
            // gives 720*25/1080 = 16 after integer division.
            int rad = context.getResources().getDisplayMetrics().widthPixels * 25 /1080;
            imageViewIteam.setCornerRadius(rad);
            HelperResizer.getheightandwidth(context);
            HelperResizer.setSize(layImageList,300,300,true);
            HelperResizer.setSize(imageViewIteam,300,300,true);
            HelperResizer.setSize(layCount,100,100,true);

        }
    }

    /**
     * Receives grid taps; the second constructor expects the context to implement it.
     */
    public interface ImageGridAdapterListener {
        void onUserImageClick(ImageModel imageModel, int position);
        void onAdd(int position, ImageModel imageModel);
    }
}
