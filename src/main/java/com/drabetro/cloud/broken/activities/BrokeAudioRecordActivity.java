/*
 * Shows one toggle button and writes a WAV file of silence whose length matches the time between
 * two taps. The first tap stores a start time. The second tap works out the whole seconds, writes
 * the file into the app's music folder and finishes with the result. On a write error the button
 * shows the message and the activity stays open.
 */
package com.drabetro.cloud.broken.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.base.BaseActivity;
import com.wondertek.cj_yun.R;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records an audio clip. The microphone is a device: this stand-in records silence for as long as recording
 * runs (a WAV file, 8 kHz mono 8-bit) and returns RESULT_OK with "path" and "time" (seconds, at least 1).
 */
public class BrokeAudioRecordActivity extends BaseActivity {
    /**
     * This one value is both the sample rate and the byte rate, because each mono 8-bit frame is
     * one byte.
     */
    private static final int RATE = 8000;
    private TextView recordButton;
    /**
     * -1 means not started yet. onClick uses it to tell a first tap from a second tap.
     */
    private long startTime = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.broke_audio_record_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        recordButton = findView(R.id.audio_record_toggle);
        recordButton.setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
        if (startTime < 0) {
            // elapsedRealtime keeps counting steadily even when the wall clock is changed, so the
            // measured length is not thrown off by a clock change.
            startTime = SystemClock.elapsedRealtime();
            recordButton.setText(R.string.audio_record_stop);
            return;
        }
        // Integer division drops the fraction and max makes the shortest clip one second. For
        // example, 2.7 s gives 2 and 0.4 s gives 0, which is raised to 1.
        int seconds = (int) Math.max(1, (SystemClock.elapsedRealtime() - startTime) / 1000);
        File folder = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        File file = new File(folder, "AUD_" + System.currentTimeMillis() + ".wav");
        try {
            writeSilence(file, seconds);
        } catch (IOException e) {
            // startTime is left set, so the next tap tries again with the longer time measured up
            // to then.
            recordButton.setText(e.getMessage());
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()).putExtra("time", seconds));
        finish();
    }

    private static void writeSilence(File file, int seconds) throws IOException {
        // The data size in bytes is samples times one byte, e.g. 3 seconds gives 24000.
        int size = RATE * seconds;
        // try-with-resources closes the file stream both when writing succeeds and when it throws.
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            // DataOutputStream writes big-endian, while WAV fields are little-endian, hence
            // reverseBytes here and below. The RIFF size counts everything after these first 8
            // bytes: the 36 header bytes plus the data, e.g. 24036 for 3 seconds.
            out.writeInt(Integer.reverseBytes(36 + size));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1)); // PCM
            out.writeShort(Short.reverseBytes((short) 1)); // mono
            out.writeInt(Integer.reverseBytes(RATE));
            out.writeInt(Integer.reverseBytes(RATE)); // bytes per second
            out.writeShort(Short.reverseBytes((short) 1)); // block align
            out.writeShort(Short.reverseBytes((short) 8)); // bits per sample
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(size));
            byte[] second = new byte[RATE];
            // Unsigned 8-bit PCM has its zero level at the midpoint 128, so this buffer holds one
            // second of silence.
            java.util.Arrays.fill(second, (byte) 128); // 8-bit silence
            for (int i = 0; i < seconds; i++) {
                out.write(second);
            }
        }
    }
}
