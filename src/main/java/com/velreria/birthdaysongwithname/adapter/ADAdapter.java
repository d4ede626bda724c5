/*
 * Fills a list view with promoted entries taken from SplashActivity's static packArr2, one row per
 * string. Each string is read as a package name, an underscore, then a file name. The part before
 * the first underscore builds a market details link, the whole string ends the icon URL, and the
 * file name without its extension becomes the row title. getView reuses rows through a ViewHolder
 * kept in the view tag, sets a randomly chosen frame drawable, loads the icon with Glide and
 * starts a pulse animation. It then wires the row and its install button to the same store intent.
 */
package com.velreria.birthdaysongwithname.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velreria.birthdaysongwithname.R;
import com.velreria.birthdaysongwithname.activities.SplashActivity;

import java.util.Random;

public class ADAdapter extends BaseAdapter {

    int width = 0;
    Activity context;

    public ADAdapter(Activity context) {
        this.context = context;
        // A third of the display width in pixels; a 1080-pixel-wide display gives 360.
        width = this.context.getResources().getDisplayMetrics().widthPixels / 3;
    }


    @Override
    public int getCount() {
        // The list is read from the static field on each call, so the row count follows whatever
        // SplashActivity holds at that moment.
        return SplashActivity.packArr2.size();
    }

    @Override
    public Object getItem(int position) {
        return SplashActivity.packArr2.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new Random picks n from 0 to 2 on every bind, recycled rows included, so a row may
        // show a different frame drawable each time it is bound.
        Random rand = new Random();
        int n = rand.nextInt(3);

        String name = context.getPackageName();

        // The drawable is resolved at run time from a package:type/name string instead of through
        // R.
        int resourceId = context.getResources().getIdentifier(name +
                ":drawable/frm" + n, null, null);

        final Bitmap mBitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);

        ViewHolder holder;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // Child views are looked up once per inflated row and cached in the tag, so recycled rows
        // skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ravinainfoweb_ic_advertize, null);
            holder = new ViewHolder();

            holder.imageView = convertView.findViewById(R.id.icon);
            holder.img = convertView.findViewById(R.id.img);
            holder.tvTitle = convertView.findViewById(R.id.title);
            holder.btndownload = convertView.findViewById(R.id.btn_install);
            holder.ll_row = convertView.findViewById(R.id.ll_row);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every step in this block shares one empty catch, so a failure silently stops the
        // remaining steps for this row. The frame bitmap below is set outside the block.
        try {
            String url = "http://ads.example/AdsIcon/" + context.getResources().getString(R.string.icon_id_exitscreen) + "/" + SplashActivity.packArr2.get(position);
            Animation pulse = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.animation);
            Glide.with(context).load(url).into(holder.imageView);
            holder.imageView.startAnimation(pulse);
            // Selecting the title lets a marquee-ellipsized TextView scroll.
            holder.tvTitle.setSelected(true);
            // Example: for an entry com.example.app_Party.png, split("_")[1] is Party.png, and
            // cutting at the last dot gives Party. An entry with no underscore throws here.
            holder.tvTitle.setText("" + SplashActivity.packArr2.get(position).split("_")[1].substring(0, SplashActivity.packArr2.get(position).split("_")[1].lastIndexOf(".")));


        } catch (Exception e) {

        }
        holder.img.setImageBitmap(mBitmap);
        // The button and the whole row run the same handler. It takes the text before the first
        // underscore as the id of a market details URI and starts it with request code 159. If no
        // app handles the URI, the exception is swallowed.
        holder.btndownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    String pkgName = SplashActivity.packArr2.get(position).split("_")[0];
                    intent.setData(Uri.parse("market://details?id=" + pkgName));
                    context.startActivityForResult(intent, 159);
                } catch (Exception e) {

                }
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    String pkgName = SplashActivity.packArr2.get(position).split("_")[0];
                    intent.setData(Uri.parse("market://details?id=" + pkgName));
                    context.startActivityForResult(intent, 159);
                } catch (Exception e) {

                }
            }
        });
        return convertView;
    }

    /**
     * Caches one row's child views between binds.
     */
    private class ViewHolder {
        ImageView imageView;
        ImageView img;
        LinearLayout ll_row;
        TextView tvTitle;
        Button btndownload;
    }


}
