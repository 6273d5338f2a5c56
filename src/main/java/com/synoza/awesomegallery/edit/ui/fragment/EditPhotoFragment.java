package com.synoza.awesomegallery.edit.ui.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.synoza.awesomegallery.R;
import com.synoza.awesomegallery.edit.StartSnapHelper;
import com.synoza.awesomegallery.edit.ui.activity.EditPhotoActivity;
import com.synoza.awesomegallery.edit.ui.adapter.EditToolAdapter;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Shows the photo, the row of edit tools, and the cancel and check buttons.
 */
public class EditPhotoFragment extends Fragment {

    ImageView ivPhotoView;
    AVLoadingIndicatorView ivLoading;
    RecyclerView listEdit;
    RelativeLayout header;
    LinearLayout controller;

    private Bitmap bitmap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_photo, container, false);
        ButterKnife.bind(this, view);
        bitmap = BitmapFactory.decodeFile(getActivity().getIntent().getStringExtra(EditPhotoActivity.PATH));
        ivPhotoView.setImageBitmap(bitmap);
        listEdit.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        listEdit.setAdapter(new EditToolAdapter(getActivity(), this));
        new StartSnapHelper().attachToRecyclerView(listEdit);
        return view;
    }

    /**
     * Runs an EditToolAdapter tool on the photo, with the loading indicator showing.
     */
    public void applyTool(String tool) {
        final Matrix matrix = new Matrix();
        if (tool.equals(EditToolAdapter.ROTATE)) {
            matrix.postRotate(90);
        } else {
            matrix.postScale(-1, 1);
        }
        final EditPhotoActivity activity = (EditPhotoActivity) getActivity();
        ivLoading.setVisibility(View.VISIBLE);
        new AsyncTask<Bitmap, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Bitmap... source) {
                return Bitmap.createBitmap(source[0], 0, 0, source[0].getWidth(), source[0].getHeight(), matrix, true);
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                if (!activity.runnable) {
                    return;
                }
                bitmap = result;
                ivPhotoView.setImageBitmap(result);
                ivLoading.setVisibility(View.GONE);
            }
        }.execute(bitmap);
    }

    public void onClick(View view) {
        if (view.getId() == R.id.ivCheck) {
            ((EditPhotoActivity) getActivity()).save(bitmap);
        } else {
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().finish();
        }
    }
}
