/*
 * Binds the shared static list AppData.apps to a RecyclerView of app tiles, each showing an item's
 * name and its image URL loaded by Glide. Tile and image sizes come from the screen width given to
 * the constructor, so every cell in one adapter gets the same square size. The item count is read
 * from the list on each call, and the adapter holds no copy of its own.
 */
package com.midevex.animalfacephotomaker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class AppAdapter extends RecyclerView.Adapter<AppAdapter.AppViewHolder> {

    Context context;
    int screenWidth, screenHeight;
    Animation pulseAnimation;

    public AppAdapter(Context ctx, int screenWidth, int screenHeight) {
        this.context = ctx;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        // Scales from 100% down to 90% around the view's center over 300 ms, then reverses,
        // repeating without end.
        pulseAnimation = new ScaleAnimation(1, .90f, 1, .90f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        pulseAnimation.setDuration(300);
        pulseAnimation.setInterpolator(new LinearInterpolator());
        pulseAnimation.setRepeatCount(Animation.INFINITE);
        pulseAnimation.setRepeatMode(Animation.REVERSE);
    }

    @Override
    public int getItemCount() {
        return AppData.apps.size();
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        holder.appNameView.setText(AppData.apps.get(position).getAppName());
        // The same ic_stub drawable is shown while the image loads and again if loading fails.
        Glide.with(context).load(AppData.apps.get(position).getImgUrl().toString())
                .placeholder(R.drawable.ic_stub)
                .error(R.drawable.ic_stub)
                .into(holder.appImage);
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.apprecycleradapter_layout, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The tile is square and based on the width minus a tenth. With screenWidth 1080, 1080/10
        // is 108, and 972/2.2 is 441.8, cast to 441.
        params.width = (int) ((screenWidth - (screenWidth / 10)) / 2.2);
        params.height = (int) ((screenWidth - (screenWidth / 10)) / 2.2);
        return new AppViewHolder(view);
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView appImage;
        TextView appNameView;

        public AppViewHolder(View itemView) {
            super(itemView);
            appImage = (ImageView) itemView.findViewById(R.id.appImage);
            appNameView = (TextView) itemView.findViewById(R.id.appName);
            // The image side is a third of that reduced width, less 20. For 1080, 972/3 is 324,
            // giving 304.
            appImage.getLayoutParams().width = ((screenWidth - (screenWidth / 10)) / 3) - 20;
            appImage.getLayoutParams().height = ((screenWidth - (screenWidth / 10)) / 3) - 20;

        }
    }
}
