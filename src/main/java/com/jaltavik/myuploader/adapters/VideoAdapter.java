/*
 * Shows a fixed array of Video items as list rows, each with the file name and an image that Glide
 * loads from the video's local path. Row views are reused: getView inflates a row only when none
 * is handed back, and keeps the row's child views in a ViewHolder stored in the view tag.
 */
package com.jaltavik.myuploader.adapters;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaltavik.myuploader.R;
import com.jaltavik.myuploader.model.Video;

import java.io.File;

public class VideoAdapter extends ArrayAdapter<Video> {

    private Activity context;
    /**
     * getCount and getItem read this array directly, so the row count is always its length.
     */
    private Video[] videos;

    public VideoAdapter(@NonNull Activity context, @NonNull Video[] videos) {
        super(context, R.layout.video_item, videos);
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getCount() {
        return videos.length;
    }

    @Nullable
    @Override
    public Video getItem(int position) {
        return videos[position];
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Inflation and findViewById run only for a new row view; a recycled view already carries
        // its holder in the tag.
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.video_item, null);
            ViewHolder holder = new ViewHolder();
            holder.fileName = convertView.findViewById(R.id.fileName);
            holder.imageView = convertView.findViewById(R.id.imageView);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        Video video = videos[position];
        holder.fileName.setText(video.getFileName());
        // Uri.fromFile turns the stored path into a file URI for Glide; because into() targets a
        // reused ImageView, a new load replaces the one for that view's previous position.
        Uri uri = Uri.fromFile(new File(video.getPathFile()));
        Glide.with(context)
                .load(uri)
                .into(holder.imageView);
        return convertView;
    }

    class ViewHolder {
        TextView fileName;
        ImageView imageView;
    }
}
