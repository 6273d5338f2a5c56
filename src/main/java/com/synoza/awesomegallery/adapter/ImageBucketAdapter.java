/*
 * Supplies a RecyclerView with one row per media bucket. A row shows up to three thumbnails, the
 * upper-cased name and the item count; a bucket flagged as an ad gets a container that the hosting
 * activity fills with a native ad instead. The bucket list is the only data, and its order is the
 * display order: addItems appends, addSingleItem inserts at the top and sortData reorders in
 * place, each followed by a full refresh. Thumbnails load through Glide from file paths, and taps
 * open the bucket through the activity, so the context given must be a MainActivity.
 */
package com.synoza.awesomegallery.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.synoza.awesomegallery.MainActivity;
import com.synoza.awesomegallery.R;
import com.synoza.awesomegallery.model.Bucket;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ImageBucketAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder>{

    private Context context;
    /**
     * Created empty in the constructor and never replaced, only added to and reordered.
     */
    private ArrayList<Bucket> buckets;

    public static final int VIEW_ITEM=0;
    public static final int VIEW_AD=1;

    public ImageBucketAdapter(Context context) {
        this.context = context;
        buckets = new ArrayList<>();
    }

    @Override
    public int getItemViewType(int position) {

        // The row type depends only on the bucket's ad flag, so ad rows and image rows can sit
        // anywhere in the list.
        Bucket object = buckets.get(position);

        if (object.isAd()) {

            // Cell is an ad
            return VIEW_AD;
        }

        // Cell is a normal image
        return VIEW_ITEM;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        /** VIEW_ITEM uses raw_images as its xml layout */
        if (viewType ==VIEW_ITEM)
            return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.raw_images,parent, false));

        /** VIEW_AD uses raw_ad as its xml layout */
        if (viewType ==VIEW_AD)
            return new AdVIewHolder(LayoutInflater.from(context).inflate(R.layout.raw_ad,parent, false));

        // Not reached, since getItemViewType only returns the two types handled above.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Final so the click listener below can capture this bucket.
        final Bucket bucket=buckets.get(position);

        if (holder instanceof ImageViewHolder){

            ImageViewHolder viewHolder = (ImageViewHolder) holder;

            // Holders are recycled, so all three slots are cleared first, and their pending loads
            // cancelled. Without this, a slot whose path is empty would keep or later get the
            // previous bucket's thumbnail.
            Glide.with(context).clear(viewHolder.imgFirst);
            Glide.with(context).clear(viewHolder.imgSecond);
            Glide.with(context).clear(viewHolder.imgThird);
            viewHolder.imgFirst.setImageResource(0);
            viewHolder.imgSecond.setImageResource(0);
            viewHolder.imgThird.setImageResource(0);

            Uri uri ;

            // An empty path leaves the slot blank, since it was cleared above.
            if (!bucket.getFirstImage().isEmpty()){
                uri= Uri.fromFile(new File(bucket.getFirstImage()));
                Glide.with(context).load(uri).into(viewHolder.imgFirst);
            }

            if (!bucket.getSecondImage().isEmpty()){
                uri= Uri.fromFile(new File(bucket.getSecondImage()));
                Glide.with(context).load(uri).into(viewHolder.imgSecond);
            }

            if (!bucket.getLastImage().isEmpty()){
                uri= Uri.fromFile(new File(bucket.getLastImage()));
                Glide.with(context).load(uri).into(viewHolder.imgThird);

            }

            // Only the shown text is upper-cased; the click below still passes the name unchanged.
            if (bucket.getBucketName()!=null)
                viewHolder.txtBucketName.setText(bucket.getBucketName().toUpperCase());
            else
                viewHolder.txtBucketName.setText(null);

            viewHolder.txtBucketCount.setText(String.valueOf(bucket.getCount()));

            // A new listener is set on every bind, so a recycled row opens the bucket it now
            // shows; the cast fails if the context is not a MainActivity.
            viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ((MainActivity)context).startImageActivity(bucket.getBucketName());

                }
            });

        }else if (holder instanceof AdVIewHolder){

            ((MainActivity)context).showNativeAd( ((AdVIewHolder)holder).nativeAdContainer);

        }

    }

    @Override
    public int getItemCount() {
        return buckets==null ? 0 : buckets.size();
    }

    /**
     * Appends after the existing rows; calling it twice with the same list shows every bucket
     * twice.
     */
    public void addItems(ArrayList<Bucket> buckets){
        this.buckets.addAll(buckets);
        notifyDataSetChanged();
    }

    /**
     * The new bucket goes to position 0, shifting every existing row down by one.
     */
    public void addSingleItem(Bucket bucket){
        this.buckets.add(0,bucket);
        notifyDataSetChanged();
    }

    /**
     * Reorders the list in place. "Name" and "Last Modified Item" must match exactly, while
     * "Number Of Photos" ignores case; any other sortBy leaves the order as it is but still
     * refreshes. Any order other than "Ascending", in any case, sorts descending. Ad buckets are
     * sorted along with the rest.
     */
    public void sortData(final String sortBy, final String order){

        if (sortBy.equals("Name")) {

            Collections.sort(buckets, new Comparator<Bucket>() {
                public int compare(Bucket obj1, Bucket obj2) {

                    // Case is ignored, so ascending puts "beach" before "Cats".
                    if (order.equalsIgnoreCase("Ascending"))
                        return obj1.getBucketName().compareToIgnoreCase(obj2.getBucketName());
                    else
                        return obj2.getBucketName().compareToIgnoreCase(obj1.getBucketName());

                }
            });

        }else if (sortBy.equalsIgnoreCase("Number Of Photos")){

            Collections.sort(buckets, new Comparator<Bucket>() {
                public int compare(Bucket obj1, Bucket obj2) {

                    // Counts compare numerically: counts 3 and 12 come out as 12, 3 when
                    // descending.
                    if (order.equalsIgnoreCase("Ascending"))
                        return ((Integer)obj1.getCount()).compareTo((Integer) obj2.getCount());
                    else
                        return ((Integer)obj2.getCount()).compareTo((Integer) obj1.getCount());
                }
            });

        }else if (sortBy.equals("Last Modified Item")){

            Collections.sort(buckets, new Comparator<Bucket>() {
                public int compare(Bucket obj1, Bucket obj2) {

                    // Modification values compare as text, not numbers, so "9" sorts after "10" in
                    // ascending order.
                    if (order.equalsIgnoreCase("Ascending"))
                        return obj1.getBucketModified().compareToIgnoreCase(obj2.getBucketModified());
                    else
                        return obj2.getBucketModified().compareToIgnoreCase(obj1.getBucketModified());

                }
            });

        }

        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes whenever sorting or a front insert moves
        // it.
        return position;
    }

    /**
     * Its annotated fields are filled by ButterKnife.bind in the constructor, through the
     * generated binding class.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.img_first) ImageView imgFirst;
        @BindView(R.id.img_second) ImageView imgSecond;
        @BindView(R.id.img_third) ImageView imgThird;
        @BindView(R.id.txt_bucket_name) TextView txtBucketName;
        @BindView(R.id.txt_bucket_count) TextView txtBucketCount;
        View mView;

        public ImageViewHolder(View mView) {
            super(mView);

            ButterKnife.bind(this,mView);
            this.mView=mView;
        }
    }

    class AdVIewHolder extends RecyclerView.ViewHolder {

        private LinearLayout nativeAdContainer;

        public AdVIewHolder(View itemView) {
            super(itemView);
            // Looked up directly rather than bound; this holder only provides the container that
            // the activity fills in onBindViewHolder.
            nativeAdContainer=itemView.findViewById(R.id.native_ad_container);
        }
    }

}
