/*
 * Lists the user's uploaded videos as rows showing title, upload date, status and a share link
 * built from the video id, with a thumbnail loaded by Glide. getView reuses row views through a
 * ViewHolder kept in the view tag, fills the text fields from the MyVideo at that position, and
 * attaches a click handler that copies the share link to the system clipboard. The list is held by
 * reference and read directly for count and items.
 */
package com.jaltavik.myuploader.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jaltavik.myuploader.R;
import com.jaltavik.myuploader.model.Config;
import com.jaltavik.myuploader.model.MyVideo;

import java.util.ArrayList;

public class VideoManagerAdapter extends ArrayAdapter<MyVideo> {

    private Context context;
    /**
     * getCount and getItem read this list directly, so its current size is what the list view
     * sees.
     */
    private ArrayList<MyVideo> videos;

    public VideoManagerAdapter(@NonNull Context context, @NonNull ArrayList<MyVideo> videos) {
        super(context, R.layout.video_item, videos);
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Nullable
    @Override
    public MyVideo getItem(int position) {
        return videos.get(position);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Rows use video_manager_row, not the video_item layout given to super; since getView is
        // overridden, super never inflates a row itself.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.video_manager_row, null);
            ViewHolder holder = new ViewHolder();
            holder.videoTitle = convertView.findViewById(R.id.videoTitle);
            holder.thumbNail = convertView.findViewById(R.id.thumbNail);
            holder.dateUpload = convertView.findViewById(R.id.dateUpload);
            holder.statusVideo = convertView.findViewById(R.id.statusVideo);
            holder.youtubeLink = convertView.findViewById(R.id.youtubeLink);
            holder.copyLink = convertView.findViewById(R.id.copyLink);
            convertView.setTag(holder);
        }
        // A recycled view already has its holder in the tag, so the lookups above run once per row
        // view.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        MyVideo myVideo = videos.get(position);
        holder.videoTitle.setText(myVideo.getTitle());
        // The date is shown through its toString, so its format depends on the type getDate
        // returns.
        holder.dateUpload.setText(myVideo.getDate().toString());
        holder.statusVideo.setText(myVideo.getStatus());
        // The link is the fixed prefix followed by the video id; the click handler below builds
        // the same text for the clipboard.
        holder.youtubeLink.setText("http://youtu.be/" + myVideo.getVideoId());

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        context.getSharedPreferences(Config.KEY_SHARED_PREF, Context.MODE_PRIVATE);

        // Glide loads whatever getThumbnailVideo returns into the reused ImageView, replacing any
        // load still pending for that view.
        Glide.with(context)
                .load(myVideo.getThumbnailVideo())
                .into(holder.thumbNail);
        // A new listener is set on every bind, replacing the one from the view's previous row, so
        // the click always uses this position's myVideo.
        holder.copyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // "video link" is the clip's label; the copied text matches the link shown in the
                // row.
                ClipData clip = ClipData.newPlainText("video link", "http://youtu.be/" + myVideo.getVideoId());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "Copied!", Toast.LENGTH_LONG).show();
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView videoTitle;
        ImageView thumbNail;
        TextView dateUpload;
        TextView statusVideo;
        TextView youtubeLink;
        TextView copyLink;
    }

}
