/*
 * Fills a RecyclerView with round color buttons from an array of color strings, each sized to a
 * fourteenth of the screen width. Position 0 shows the ic_color drawable and its string is never
 * parsed. Every other position tints the circle drawable with its parsed color.
 */
package com.midevex.animalfacephotomaker.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.midevex.animalfacephotomaker.R;

public class ColorSwatchAdapter extends RecyclerView.Adapter<ColorSwatchAdapter.ColorViewHolder> {

    String[] colors;
    Context context;
    int screenWidth, screenHeight;

    public ColorSwatchAdapter(Context ctx, String[] colors, int screenWidth, int screenHeight) {
        this.colors = colors;
        this.context = ctx;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        // Side length is screenWidth / 14. For example, 1080 gives 77.
        holder.colorButton.getLayoutParams().width = screenWidth / 14;
        holder.colorButton.getLayoutParams().height = screenWidth / 14;
        // Entry 0 is a fixed picture, so its string in the array is never read.
        if (position == 0) {
            holder.colorButton.setBackgroundResource(R.drawable.ic_color);
        } else {
            holder.colorButton.setBackgroundResource(R.drawable.circle);
            // MULTIPLY multiplies each drawable channel by the color, so white parts of the circle
            // take the color exactly and darker parts come out darker. Color.parseColor throws
            // IllegalArgumentException for a string it cannot read.
            holder.colorButton.getBackground().setColorFilter(Color.parseColor(colors[position]), PorterDuff.Mode.MULTIPLY);
        }

    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.circleimageview, parent, false);
        return new ColorViewHolder(view);
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {
        Button colorButton;

        public ColorViewHolder(View itemView) {
            super(itemView);
            colorButton = (Button) itemView.findViewById(R.id.circleImg);
        }
    }
}
