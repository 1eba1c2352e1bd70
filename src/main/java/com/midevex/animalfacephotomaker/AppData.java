/*
 * Process-wide static state that screens share: app lists, saved file paths, installed apps, three
 * bitmaps and the canvas dimensions. Every field is a plain public static that other classes set
 * and read directly.
 */
package com.midevex.animalfacephotomaker;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class AppData {

    public static ArrayList<AppItem> apps = new ArrayList<>();
    public static ArrayList<AppItem> featuredApps = new ArrayList<>();
    public static ArrayList<String> savedPaths = new ArrayList<>();
    public static ArrayList<String> installedApps = new ArrayList<>();
    public static Bitmap resultBitmap;
    public static Bitmap previewBitmap;
    public static Bitmap mainBitmap;
    public static int canvasHeight;
    public static int canvasWidth;

}
