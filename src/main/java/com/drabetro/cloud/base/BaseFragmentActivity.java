/*
 * Gives every screen a fixed start-up order plus helpers for toasts, hiding the keyboard and
 * finishing with an animation. It also runs a permission flow. checkPerms asks only for the
 * permissions not yet granted, under one request code. onRequestPermissionsResult then hands the
 * denied ones to the PermissionCallback, which must be set before the answer comes back.
 */
package com.drabetro.cloud.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.cmstopcloud.librarys.utils.AnimationUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of every screen: sets the layout, then runs initData, initView and afterViewInit in that order.
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Lets onRequestPermissionsResult tell apart the requests made by checkPerms and ignore
     * results that carry any other code.
     */
    private static final int PERMISSION_REQUEST = 100;
    protected Activity activity;
    private PermissionCallback permissionCallback;

    /** Told which of the asked permissions were denied: an empty list when all were granted. */
    public interface PermissionCallback {
        void noPermission(List<String> permissionList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before the layout and the three hooks, so subclasses can use activity inside
        // them.
        activity = this;
        setContentView(getLayoutId());
        initData(savedInstanceState);
        initView();
        afterViewInit();
    }

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void afterViewInit();

    protected <T extends View> T findView(int id) {
        return findViewById(id);
    }

    protected void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(int resId) {
        showToast(getString(resId));
    }

    protected void closeKeyboard() {
        View focus = getCurrentFocus();
        // With no focused view there is no window token to close the keyboard from, so nothing
        // happens.
        if (focus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Finishes the activity with the exit animation of animType (see AnimationUtil). */
    public void finishActi(Activity activity, int animType) {
        activity.finish();
        AnimationUtil.setActivityAnimation(activity, animType);
    }

    protected void setPermissionCallback(PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    /** True when all are granted; else asks for the missing ones and reports to the PermissionCallback. */
    protected boolean checkPerms(String[] permissions) {
        // For example, asking for CAMERA and RECORD_AUDIO when CAMERA is already granted requests
        // only RECORD_AUDIO and returns false.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSION_REQUEST);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without a callback, the result is dropped.
        if (requestCode != PERMISSION_REQUEST || permissionCallback == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        // grantResults lines up with permissions by index. A request the user interrupts arrives
        // with empty arrays, so it too reports an empty list.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        permissionCallback.noPermission(denied);
    }
}
