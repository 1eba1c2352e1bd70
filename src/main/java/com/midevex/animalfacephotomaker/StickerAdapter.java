/*
 * Each cell is inflated plain, sized on bind from SplashScreen's static screen dimensions, and
 * then shown the drawable id at its position.
 */
package com.midevex.animalfacephotomaker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Shows the drawables listed in EditActivity.stickerResIds. The count and the images come straight
 * from that static list.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {

    Context context;

    public StickerAdapter(Context ctx) {
        this.context = ctx;
    }

    @Override
    public int getItemCount() {
        return EditActivity.stickerResIds.size();
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
        // Sizing runs on every bind, so a recycled cell always gets the current size. At 1080 by
        // 1920 the image is 270 wide and 192 high.
        holder.stickerImage.getLayoutParams().width = SplashScreen.screenWidth / 4;
        holder.stickerImage.getLayoutParams().height = (SplashScreen.screenHeight / 10);
        // Bottom padding is zero, so the image sits on the cell's lower edge and keeps a 5 px
        // margin on the other three sides.
        holder.stickerImage.setPadding(5, 5, 5, 0);
        holder.stickerImage.setImageResource(EditActivity.stickerResIds.get(position));

    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated against the parent to get layout params but is not attached;
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.strickerrecycleradapter_layout, parent, false);
        return new StickerViewHolder(view);
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {
        ImageView stickerImage;

        public StickerViewHolder(View itemView) {

            super(itemView);
            stickerImage = (ImageView) itemView.findViewById(R.id.strickerImage_layout);

        }
    }
}
