/*
 * Static slots that share one bitmap, with its path and name, between screens.
 */
package com.midevex.animalfacephotomaker;

import android.graphics.Bitmap;

public class ImageHolder {

    public static Bitmap image;
    public static String imagePath;
    public static String imageName;

}
