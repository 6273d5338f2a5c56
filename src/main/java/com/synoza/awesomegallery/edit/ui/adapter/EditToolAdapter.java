package com.synoza.awesomegallery.edit.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synoza.awesomegallery.R;
import com.synoza.awesomegallery.edit.ui.fragment.EditPhotoFragment;

/**
 * The row of edit tools; a tap runs the tool in EditPhotoFragment.
 */
public class EditToolAdapter extends BaseAdapter<String> {

    public static final String ROTATE = "Rotate";
    public static final String FLIP = "Flip";

    private final EditPhotoFragment fragment;

    public EditToolAdapter(Activity activity, EditPhotoFragment fragment) {
        super(activity);
        this.fragment = fragment;
        list.add(ROTATE);
        list.add(FLIP);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.raw_edit_tool, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final String tool = list.get(position);
        ((TextView) holder.itemView).setText(tool);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.applyTool(tool);
            }
        });
    }
}
