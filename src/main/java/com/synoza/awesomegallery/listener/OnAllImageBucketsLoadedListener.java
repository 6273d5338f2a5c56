/*
 * Callback interface that receives the list of image buckets once loaded.
 */
package com.synoza.awesomegallery.listener;

import com.synoza.awesomegallery.model.Bucket;

import java.util.ArrayList;

public interface OnAllImageBucketsLoadedListener {
    void onAllImageBucketsLoaded(ArrayList<Bucket> imageBuckets);
}
