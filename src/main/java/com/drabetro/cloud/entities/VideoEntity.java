/*
 * Carries a video's file path between screens as a Parcelable. writeToParcel writes only the path
 * string, and CREATOR reads one string back into a new VideoEntity. A field added later must be
 * written and read in the same order in both places.
 */
package com.drabetro.cloud.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** A picked or recorded video file. */
public class VideoEntity implements Parcelable {
    private String path;

    public VideoEntity(String path) {
        this.path = path;
    }

    public String getPath() { return path; }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    public static final Creator<VideoEntity> CREATOR = new Creator<VideoEntity>() {
        @Override
        public VideoEntity createFromParcel(Parcel source) {
            return new VideoEntity(source.readString());
        }

        @Override
        public VideoEntity[] newArray(int size) {
            // Returns an array of nulls of the given size, as the Parcelable contract expects.
            return new VideoEntity[size];
        }
    };
}
