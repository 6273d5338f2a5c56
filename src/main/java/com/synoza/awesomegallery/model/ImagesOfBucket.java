/*
 * One image entry (its path, a last-modified value kept as a string, and a selection flag) that
 * can be passed between Android components as a Parcelable. writeToParcel writes path,
 * last-modified and then the selection flag as one byte, and the Parcel constructor reads them
 * back in that same order. The platform rebuilds entries and arrays of them through CREATOR.
 */
package com.synoza.awesomegallery.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ImagesOfBucket implements Parcelable {

    /**
     * Selection starts false for both public constructors and is carried through parcelling.
     */
    private boolean isSelected = false;
    private String imagePath;
    private String imageLastModified;

    public ImagesOfBucket() {
    }

    /**
     * The read order must match writeToParcel exactly; reordering only one side would put values
     * into the wrong fields. Any non-zero byte reads back as selected.
     */
    protected ImagesOfBucket(Parcel in) {
        imagePath = in.readString();
        imageLastModified = in.readString();
        isSelected = in.readByte() != 0;
    }

    /**
     * Android locates this through the public static field named CREATOR, so the field's name and
     * modifiers must stay as they are.
     */
    public static final Creator<ImagesOfBucket> CREATOR = new Creator<ImagesOfBucket>() {
        @Override
        public ImagesOfBucket createFromParcel(Parcel in) {
            return new ImagesOfBucket(in);
        }

        @Override
        public ImagesOfBucket[] newArray(int size) {
            return new ImagesOfBucket[size];
        }
    };

    /**
     * Leaves isSelected false, so a newly built entry starts unselected.
     */
    public ImagesOfBucket(String imagePath, String imageLastModified) {
        this.imagePath = imagePath;
        this.imageLastModified = imageLastModified;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageLastModified() {
        return imageLastModified;
    }

    public void setImageLastModified(String imageLastModified) {
        this.imageLastModified = imageLastModified;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imagePath);
        dest.writeString(imageLastModified);
        // The flag travels as byte 1 or 0, which the constructor turns back into a boolean with
        // its non-zero test.
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Zero declares no special contents such as file descriptors.
        return 0;
    }
}
