/*
 * Parcelable holder for share content: title, content, link, extra info, a thumbnail and a preview
 * bitmap, a mini-program id and a scene number. It travels in the share dialog's arguments and is
 * read back when an item is tapped. The Parcel constructor and writeToParcel must keep the same
 * field order and types; CREATOR is what Android uses to rebuild instances.
 */
package com.altevia.gfb.main.shared;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class SharedParams implements Parcelable {

    private String title;

    private String content;

    private Bitmap thumbnail;

    private String link;

    private String extraInfo;

    private Bitmap previewImage;

    private String miniProgramId;

    private int scene;

    public SharedParams() {

    }

    /**
     * Reads in the same order writeToParcel writes: title, content, thumbnail, link, extraInfo,
     * previewImage, miniProgramId, scene. Adding or moving a field in only one of the two places
     * shifts every later read.
     */
    protected SharedParams(Parcel in) {
        title = in.readString();
        content = in.readString();
        // Bitmaps are Parcelable; a null bitmap written with writeParcelable reads back as null.
        thumbnail = in.readParcelable(Bitmap.class.getClassLoader());
        link = in.readString();
        extraInfo = in.readString();
        previewImage = in.readParcelable(Bitmap.class.getClassLoader());
        miniProgramId = in.readString();
        scene = in.readInt();
    }

    public static final Creator<SharedParams> CREATOR = new Creator<SharedParams>() {
        @Override
        public SharedParams createFromParcel(Parcel in) {
            return new SharedParams(in);
        }

        @Override
        public SharedParams[] newArray(int size) {
            return new SharedParams[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        // Bitmap pixel data is written into the parcel, so large bitmaps enlarge the arguments
        // Bundle.
        dest.writeParcelable(thumbnail, flags);
        dest.writeString(link);
        dest.writeString(extraInfo);
        dest.writeParcelable(previewImage, flags);
        dest.writeString(miniProgramId);
        dest.writeInt(scene);
    }

    /**
     * 0 because no field carries a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    /**
     * The share dialog calls this to swap in a scaled copy before dispatch.
     */
    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Bitmap getPreviewImage() {
        return previewImage;
    }

    public void setPreviewImage(Bitmap previewImage) {
        this.previewImage = previewImage;
    }

    public String getMiniProgramId() {
        return miniProgramId;
    }

    public void setMiniProgramId(String miniProgramId) {
        this.miniProgramId = miniProgramId;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }
}
