/*
 * Callback interface that receives the list of video buckets once loaded.
 */
package com.synoza.awesomegallery.listener;

import com.synoza.awesomegallery.model.Bucket;

import java.util.ArrayList;

public interface OnAllVideoBucketsLoadedListener {
    void onAllVideoBucketsLoaded(ArrayList<Bucket> videoBuckets);
}
