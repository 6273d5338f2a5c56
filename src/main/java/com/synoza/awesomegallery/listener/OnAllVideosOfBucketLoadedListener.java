/*
 * Callback interface that receives a loaded list of ImagesOfBucket items for videos.
 */
package com.synoza.awesomegallery.listener;

import com.synoza.awesomegallery.model.ImagesOfBucket;

import java.util.ArrayList;

public interface OnAllVideosOfBucketLoadedListener {
    void onAllVideosOfBucketLoaded(ArrayList<ImagesOfBucket> videosOfBucket);
}
