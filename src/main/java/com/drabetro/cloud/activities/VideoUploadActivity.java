/*
 * Lets the user pick up to videoCount video files from the public movies folder in a plain list.
 * It returns them both as VideoEntity objects and as type 4 entries of the form's media list.
 * Paths from the incoming VideoEntity list seed the selection, and a row tap toggles a path. The
 * record button, shown only when isRecord is set, creates a new file in the folder, adds it to the
 * list and selects it. Done rebuilds the media with PicGalleryActivity.mergeMedia, the same merge
 * the photo screens use for type 2.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.broken.entities.BrokeMediaIndex;
import com.drabetro.cloud.entities.VideoEntity;
import com.wondertek.cj_yun.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks videos among the video files of the device's movies folder, or records one ("isRecord"; the camera is a
 * device: the stand-in recording writes a placeholder file there). Extras: "list" (current videos), "mediaList",
 * "videoCount" (max). Returns "list" and "mediaList" (other media kept, the videos = the selection).
 */
public class VideoUploadActivity extends BaseActivity {
    private final List<String> videos = new ArrayList<>();
    /**
     * Paths in pick order; the returned VideoEntity list follows this order.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private File folder;
    private int max;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.video_upload_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without the extra the limit is Integer.MAX_VALUE, so no practical limit.
        max = getIntent().getIntExtra("videoCount", Integer.MAX_VALUE);
        ArrayList<VideoEntity> given = getIntent().getParcelableArrayListExtra("list");
        if (given != null) {
            for (VideoEntity video : given) {
                // Incoming paths are selected even if they are not in the folder; they are
                // returned on done without being shown.
                selected.add(video.getPath());
            }
        }
        folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        // Kept in a field because the record button writes its new file into the same folder.
        videos.addAll(PicGalleryActivity.listFiles(folder, "mp4|3gp|mov|mkv|webm"));
    }

    @Override
    protected void initView() {
        View record = findView(R.id.video_record);
        record.setVisibility(getIntent().getBooleanExtra("isRecord", false) ? View.VISIBLE : View.GONE);
        record.setOnClickListener(this);
        findView(R.id.video_done).setOnClickListener(this);
        RecyclerView list = findView(R.id.video_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_upload_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                String path = videos.get(position);
                ((TextView) holder.itemView).setText((selected.contains(path) ? "✔ " : "") + new File(path).getName());
                // The position is read when the tap happens, so the toggle acts on the row's
                // current path.
                holder.itemView.setOnClickListener(v -> toggle(videos.get(holder.getAdapterPosition())));
            }

            @Override
            public int getItemCount() {
                return videos.size();
            }
        };
        list.setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
    }

    private void toggle(String path) {
        // The same rule as the gallery: a selected path is removed, otherwise it is added only
        // while below max.
        if (!selected.remove(path) && selected.size() < max) {
            selected.add(path);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.video_record) {
            // The name carries the current milliseconds, so records made at different moments get
            // different names.
            File file = new File(folder, "VID_" + System.currentTimeMillis() + ".mp4");
            // Creates the folder if it is missing; if that fails, opening the stream throws and
            // the catch ends the tap.
            folder.mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The new file holds 1024 zero bytes; on a write error nothing is listed, though
                // an already-created file stays on disk.
                out.write(new byte[1024]);
            } catch (IOException e) {
                return;
            }
            // The new file is appended at the end of the list, not in name order; at the limit it
            // is listed but toggle does not select it.
            videos.add(file.getAbsolutePath());
            toggle(file.getAbsolutePath());
            return;
        }
        ArrayList<VideoEntity> list = new ArrayList<>();
        for (String path : selected) {
            // Each VideoEntity is built from its path alone.
            list.add(new VideoEntity(path));
        }
        @SuppressWarnings("unchecked")
        ArrayList<BrokeMediaIndex> media = (ArrayList<BrokeMediaIndex>) getIntent().getSerializableExtra("mediaList");
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("list", list)
                .putExtra("mediaList", PicGalleryActivity.mergeMedia(media, 4, selected)));
        finish();
    }
}
