/*
 * Supplies a RecyclerView with one row per video bucket. Each row shows up to three thumbnails
 * loaded by Glide from file paths, the upper-cased name and the count, and a tap passes the bucket
 * name to the activity's video screen. Rows come from a single list: addItems appends to it,
 * addSingleItem puts a bucket at the top and sortData reorders it, each followed by a full
 * refresh. Every position reports its own view type, and every type gets the same row layout.
 */
package com.synoza.awesomegallery.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class VideoBucketAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder>{

    private Context context;
    /**
     * Created empty in the constructor and never replaced; its order is the display order.
     */
    private ArrayList<Bucket> buckets;

    public VideoBucketAdapter(Context context) {
        this.context = context;
        buckets = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType is ignored; every row uses the same video row layout.
        return new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.raw_video,parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final Bucket bucket=buckets.get(position);

        // Always true, as onCreateViewHolder only makes VideoViewHolder instances.
        if (holder instanceof VideoViewHolder){

            VideoViewHolder viewHolder = (VideoViewHolder) holder;

            // Recycled holders are cleared first, and their pending loads cancelled, so a slot with
            // an empty path shows nothing instead of an old thumbnail.
            Glide.with(context).clear(viewHolder.imgFirst);
            Glide.with(context).clear(viewHolder.imgSecond);
            Glide.with(context).clear(viewHolder.imgThird);
            viewHolder.imgFirst.setImageResource(0);
            viewHolder.imgSecond.setImageResource(0);
            viewHolder.imgThird.setImageResource(0);

            Uri uri ;

            // Slots with an empty path stay blank after the clearing above.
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

            if (bucket.getBucketName()!=null)
                viewHolder.txtBucketName.setText(bucket.getBucketName().toUpperCase());
            else
                viewHolder.txtBucketName.setText(null);

            viewHolder.txtBucketCount.setText(String.valueOf(bucket.getCount()));

            // Set on each bind so a reused row opens the bucket it now shows; this requires the
            // context to be a MainActivity.
            viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ((MainActivity)context).startVideoActivity(bucket.getBucketName());

                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return buckets==null ? 0 : buckets.size();
    }

    public void addItems(ArrayList<Bucket> buckets){
        this.buckets.addAll(buckets);
        notifyDataSetChanged();
    }

    /**
     * Inserts at position 0, moving every existing row down one.
     */
    public void addSingleItem(Bucket bucket){
        this.buckets.add(0,bucket);
        notifyDataSetChanged();
    }

    /**
     * "Name" and "Last Modified Item" must match exactly, while "Number Of Photos" ignores case.
     * The sort is descending unless order is "Ascending" in any case, and an unmatched sortBy
     * keeps the order but still refreshes.
     */
    public void sortData(final String sortBy, final String order){

        if (sortBy.equals("Name")) {

            Collections.sort(buckets, new Comparator<Bucket>() {
                public int compare(Bucket obj1, Bucket obj2) {

                    if (order.equalsIgnoreCase("Ascending"))
                        return obj1.getBucketName().compareToIgnoreCase(obj2.getBucketName());
                    else
                        return obj2.getBucketName().compareToIgnoreCase(obj1.getBucketName());

                }
            });

        }else if (sortBy.equalsIgnoreCase("Number Of Photos")){

            Collections.sort(buckets, new Comparator<Bucket>() {
                public int compare(Bucket obj1, Bucket obj2) {

                    if (order.equalsIgnoreCase("Ascending"))
                        return ((Integer)obj1.getCount()).compareTo((Integer) obj2.getCount());
                    else
                        return ((Integer)obj2.getCount()).compareTo((Integer) obj1.getCount());
                }
            });

        }else if (sortBy.equals("Last Modified Item")){

            Collections.sort(buckets, new Comparator<Bucket>() {
                public int compare(Bucket obj1, Bucket obj2) {

                    // Modified values compare as text, so "10" sorts before "9" when ascending.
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
        // Positions double as ids, so after a sort an id follows the slot, not the bucket.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // With the position as the type, a holder can only be reused for the same position, since
        // the recycler keeps spare holders per type.
        return position;
    }

    /**
     * Fields are filled by ButterKnife.bind through the generated binding class.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.img_first) ImageView imgFirst;
        @BindView(R.id.img_second) ImageView imgSecond;
        @BindView(R.id.img_third) ImageView imgThird;
        @BindView(R.id.txt_bucket_name) TextView txtBucketName;
        @BindView(R.id.txt_bucket_count) TextView txtBucketCount;
        View mView;

        public VideoViewHolder(View mView) {
            super(mView);

            ButterKnife.bind(this,mView);
            this.mView=mView;
        }
    }

}
