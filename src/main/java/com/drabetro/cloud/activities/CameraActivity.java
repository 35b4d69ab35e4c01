package com.drabetro.cloud.activities;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.drabetro.cloud.base.BaseActivity;
import com.wondertek.cj_yun.R;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the camera (a device): "shoot" writes a plain grey picture to the file of EXTRA_OUTPUT and returns
 * RESULT_OK, as a camera app answers an image-capture request.
 */
public class CameraActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.camera_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        findView(R.id.camera_shoot).setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            setResult(RESULT_OK);
        } catch (IOException e) {
            // no picture: the request stays cancelled
        }
        finish();
    }
}
