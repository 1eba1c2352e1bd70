/*
 * Backs a grid of saved pictures with one cell per path, reading from the list it shares with its
 * caller. getView reuses a recycled ImageView when it is given one and resets that view's size and
 * crop on every call. Glide then loads the file into it, showing the stub drawable while loading
 * and again if the file cannot be read. Item ids are plain positions, so they shift whenever the
 * list changes.
 */
package com.midevex.animalfacephotomaker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid cells for the saved pictures: one square image a path, a third of the screen width wide.
 * The list is the caller's own, so its changes show after notifyDataSetChanged.
 */
public class FileGridAdapter extends BaseAdapter {

    Context context;
    ArrayList<String> filePaths;
    int screenWidth;

    public FileGridAdapter(Context context, ArrayList<String> filePaths, int screenWidth, int screenHeight) {
        this.context = context;
        this.filePaths = filePaths;
        this.screenWidth = screenWidth;
    }

    @Override
    public int getCount() {
        return filePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return filePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because this adapter only ever hands out ImageViews for the grid to
        // recycle.
        ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
        imageView.setLayoutParams(new AbsListView.LayoutParams(screenWidth / 3, screenWidth / 3));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Loading into a reused view replaces that view's earlier Glide request, so a recycled
        // cell does not keep showing its previous picture.
        Glide.with(context).load(new File(filePaths.get(position)))
                .placeholder(R.drawable.ic_stub)
                .error(R.drawable.ic_stub)
                .into(imageView);
        return imageView;
    }
}
