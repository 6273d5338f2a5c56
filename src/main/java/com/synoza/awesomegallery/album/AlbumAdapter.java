package com.synoza.awesomegallery.album;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.synoza.awesomegallery.R;
import com.synoza.awesomegallery.edit.ui.adapter.BaseAdapter;
import com.synoza.awesomegallery.model.ImagesOfBucket;

import java.io.File;

/**
 * The album's grid: a thumbnail a file; a tap opens it through AlbumActivity.
 */
class AlbumAdapter extends BaseAdapter<ImagesOfBucket> {

    AlbumAdapter(AlbumActivity activity) {
        super(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.raw_album_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ImagesOfBucket item = list.get(position);
        Glide.with(activity).load(Uri.fromFile(new File(item.getImagePath())))
                .into((ImageView) holder.itemView.findViewById(R.id.img_thumb));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((AlbumActivity) activity).open(item);
            }
        });
    }
}
