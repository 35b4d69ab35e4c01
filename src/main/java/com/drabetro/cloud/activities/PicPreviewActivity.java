/*
 * Shows a list of photo paths one at a time, starting at the "index" extra, and returns the edited
 * list. A tap on the image moves to the next photo, wrapping to the first, and delete removes the
 * one shown; show() clamps the index after either and updates the counter. Done returns the
 * remaining paths and the media list rebuilt by PicGalleryActivity.mergeMedia for type 2, under
 * the same keys the gallery uses.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.broken.entities.BrokeMediaIndex;
import com.wondertek.cj_yun.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the picked photos ("photoList", from "index"); tapping the photo shows the next one, delete drops
 * the shown one. Done returns the gallery's keys "selectPhotos" and "mediaList".
 */
public class PicPreviewActivity extends BaseActivity {
    private ArrayList<String> photos;
    private int index;
    private ImageView imageView;
    private TextView indexView;

    @Override
    protected int getLayoutId() {
        return R.layout.pic_preview_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ArrayList<String> given = getIntent().getStringArrayListExtra("photoList");
        // Works on a copy, so deletions reach the caller only through the result.
        photos = given == null ? new ArrayList<>() : new ArrayList<>(given);
        index = getIntent().getIntExtra("index", 0);
    }

    @Override
    protected void initView() {
        imageView = findView(R.id.preview_image);
        indexView = findView(R.id.preview_index);
        imageView.setOnClickListener(this);
        findView(R.id.preview_delete).setOnClickListener(this);
        findView(R.id.preview_done).setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        show();
    }

    private void show() {
        // Clamps after a delete: with 3 photos and index 2, deleting leaves 2 photos and the index
        // becomes 1.
        index = photos.isEmpty() ? 0 : Math.min(index, photos.size() - 1);
        // The counter is 1-based, for example "2/5", and reads "0/0" when every photo has been
        // deleted.
        indexView.setText(photos.isEmpty() ? "0/0" : (index + 1) + "/" + photos.size());
        if (photos.isEmpty()) {
            // Clears the image so the last deleted photo does not stay on screen.
            imageView.setImageDrawable(null);
        } else {
            Glide.with(this).load(new File(photos.get(index))).into(imageView);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.preview_image && !photos.isEmpty()) {
            // Wraps around: on 3/3 a tap goes back to 1/3.
            index = (index + 1) % photos.size();
            show();
        } else if (id == R.id.preview_delete && !photos.isEmpty()) {
            // The removed photo is the one at index; show() then moves the index back if it now
            // points past the end.
            photos.remove(index);
            show();
        } else if (id == R.id.preview_done) {
            @SuppressWarnings("unchecked")
            ArrayList<BrokeMediaIndex> media = (ArrayList<BrokeMediaIndex>) getIntent().getSerializableExtra("mediaList");
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("selectPhotos", photos)
                    .putExtra("mediaList", PicGalleryActivity.mergeMedia(media, 2, photos)));
            finish();
        }
    }
}
