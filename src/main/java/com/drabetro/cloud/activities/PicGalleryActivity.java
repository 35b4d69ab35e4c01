/*
 * Lets the user pick up to max image files from the public pictures folder in a three-column grid
 * and returns the choice. initData lists the folder and copies the incoming selection. Each cell
 * shows its photo and, when selected, its 1-based place in the selection; a tap toggles the path
 * and redraws every cell so the numbers stay in order. The done button returns the selection
 * together with the form's media list rebuilt by mergeMedia, which the preview and video screens
 * also use.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.broken.entities.BrokeMediaIndex;
import com.wondertek.cj_yun.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks photos among the image files of the device's pictures folder. Extras: "max", "selectPhotos"
 * (the current selection), "mediaList" (the form's media). Returns "selectPhotos" and "mediaList"
 * (other media kept, the images = the selection).
 */
public class PicGalleryActivity extends BaseActivity {
    /**
     * Every candidate path, in file-name order, filled once in initData.
     */
    private final List<String> photos = new ArrayList<>();
    /**
     * Selected paths in pick order; a cell's badge number is the path's index here plus one.
     */
    private ArrayList<String> selected;
    private int max;
    private TextView doneView;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.pic_gallery_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without a "max" extra the limit is Integer.MAX_VALUE, so no practical limit.
        max = getIntent().getIntExtra("max", Integer.MAX_VALUE);
        ArrayList<String> given = getIntent().getStringArrayListExtra("selectPhotos");
        // Works on its own copy of the incoming list; paths in it that are not in the folder stay
        // selected and are returned, though no cell shows them.
        selected = given == null ? new ArrayList<>() : new ArrayList<>(given);
        // The alternatives become part of the extension regex that listFiles builds.
        photos.addAll(listFiles(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "jpe?g|png|gif|webp|bmp"));
    }

    @Override
    protected void initView() {
        doneView = findView(R.id.gallery_done);
        doneView.setOnClickListener(this);
        RecyclerView list = findView(R.id.gallery_list);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pic_gallery_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                String path = photos.get(position);
                Glide.with(PicGalleryActivity.this).load(new File(path)).into((ImageView) holder.itemView.findViewById(R.id.gallery_item_thumb));
                // indexOf returns -1 for an unselected path; the badge then reads "0" but is
                // hidden. The third pick, at index 2, shows "3".
                int order = selected.indexOf(path);
                TextView check = holder.itemView.findViewById(R.id.gallery_item_check);
                check.setText(String.valueOf(order + 1));
                check.setVisibility(order < 0 ? View.INVISIBLE : View.VISIBLE);
                // The position is read when the tap happens rather than captured at bind time, so
                // the tap acts on the cell's current row.
                holder.itemView.setOnClickListener(v -> toggle(holder.getAdapterPosition()));
            }

            @Override
            public int getItemCount() {
                return photos.size();
            }
        };
        list.setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
        updateDone();
    }

    private void toggle(int position) {
        String path = photos.get(position);
        // A selected path is simply removed; otherwise it is added only while below max, so with
        // max 2 and two picks a third tap changes nothing.
        if (!selected.remove(path) && selected.size() < max) {
            selected.add(path);
        }
        // Every cell is redrawn because removing one pick renumbers the badges of all later picks.
        adapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        // Shows the count of selected photos through the gallery_done format string.
        doneView.setText(getString(R.string.gallery_done, selected.size()));
    }

    @Override
    public void onClick(View v) {
        @SuppressWarnings("unchecked")
        ArrayList<BrokeMediaIndex> media = (ArrayList<BrokeMediaIndex>) getIntent().getSerializableExtra("mediaList");
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("selectPhotos", selected)
                .putExtra("mediaList", mergeMedia(media, 2, selected)));
        finish();
    }

    /** The paths of the folder's files with one of the extensions (a regular expression), by name. */
    static List<String> listFiles(File folder, String extensions) {
        List<String> paths = new ArrayList<>();
        // listFiles returns null when the folder does not exist or cannot be read, which yields an
        // empty list here.
        File[] files = folder.listFiles();
        if (files != null) {
            // Files sort by their path, which for one folder means by name, so the grid order is
            // stable between visits.
            Arrays.sort(files);
            for (File file : files) {
                // The lower-cased name must end in a dot plus one of the alternatives: "IMG.JPG"
                // and "a.jpeg" match, "a.jpgx" does not, and a folder named "x.png" is skipped by
                // isFile.
                if (file.isFile() && file.getName().toLowerCase().matches(".*\\.(" + extensions + ")")) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        return paths;
    }

    /** The form's media with the entries of the given type replaced by the given paths (kept ones keep their place). */
    static ArrayList<BrokeMediaIndex> mergeMedia(List<BrokeMediaIndex> media, int type, List<String> paths) {
        // Walks the old media once, keeping every entry of another type and each entry of the
        // given type whose path is still wanted and not yet kept, then appends new entries for
        // wanted paths that were not found. Example: old [2:a, 4:v, 2:b], paths [b, c], type 2
        // gives [4:v, 2:b, 2:c].
        ArrayList<BrokeMediaIndex> merged = new ArrayList<>();
        List<String> added = new ArrayList<>();
        if (media != null) {
            for (BrokeMediaIndex item : media) {
                // && binds tighter than ||, so the test reads: another type, or (a wanted path and
                // not already kept); a second old entry with the same path is dropped.
                if (item.getType() != type || paths.contains(item.getPath()) && !added.contains(item.getPath())) {
                    merged.add(item);
                    if (item.getType() == type) {
                        added.add(item.getPath());
                    }
                }
            }
        }
        // New entries come after all kept ones, in the order of paths.
        for (String path : paths) {
            if (!added.contains(path)) {
                merged.add(new BrokeMediaIndex(type, path));
            }
        }
        return merged;
    }
}
