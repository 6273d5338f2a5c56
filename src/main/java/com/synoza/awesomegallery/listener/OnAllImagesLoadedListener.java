/*
 * Callback interface that receives a loaded list of AllImages items.
 */
package com.synoza.awesomegallery.listener;

import com.synoza.awesomegallery.model.AllImages;

import java.util.ArrayList;

public interface OnAllImagesLoadedListener {
    void onAllImagesLoaded(ArrayList<AllImages> imagesOfBucket);
}
