/*
 * Callback interface that receives a loaded list of ImagesOfBucket items.
 */
package com.synoza.awesomegallery.listener;

import com.synoza.awesomegallery.model.ImagesOfBucket;

import java.util.ArrayList;

public interface OnAllImagesOfBucketLoadedListener {
    void onAllImagesOfBucketLoaded(ArrayList<ImagesOfBucket> imagesOfBucket);
}
