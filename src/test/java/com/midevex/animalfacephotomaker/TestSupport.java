package com.midevex.animalfacephotomaker;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Starts screens the way the app reaches them, and taps views as a finger would. */
class TestSupport {

    /** The launcher, then the home screen, as the app starts. */
    static MainActivity startHome() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The home screen gets the exact intent the launcher fired, so any extras it carries come
        // along.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    /** The editor opened on a blue photo of 200 x 100 pixels. */
    static EditActivity startEditor() {
        // The launcher runs first so the shared values the editor reads are set.
        startHome();
        // This must be set before the editor is built, since it is the photo the editor opens on.
        AppData.mainBitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        AppData.mainBitmap.eraseColor(Color.BLUE);
        EditActivity editor = Robolectric.buildActivity(EditActivity.class).setup().get();
        idle();
        return editor;
    }

    /**
     * Runs the main-thread tasks that are due now. It does not move the clock, so delayed tasks
     * stay queued.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's folder on external storage. */
    static File appFolder() {
        File folder = new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.app_name));
        // The result is ignored. It is false when the folder already exists, which is fine.
        folder.mkdirs();
        return folder;
    }

    /** A real JPEG of a single colour in the app's folder. */
    static File savedPicture(String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        File file = new File(appFolder(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bytes are always JPEG, whatever extension the name gives. "other.png" still
            // holds a JPEG.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    static Intent shareIntent(File picture) {
        // ViewFiles1 sends the same key, as ViewFiles1Test asserts.
        return new Intent(RuntimeEnvironment.getApplication(), ShareScreenActivity.class).putExtra("final_image_path", picture.getAbsolutePath());
    }

    /** A press and release at (x, y) inside the view. */
    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The release comes 50 ms after the press, well inside the long-press timeout, so it
        // counts as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** A tap on the centre of the item shown at the position. */
    static void tapItem(RecyclerView list, int position) {
        View item = list.getLayoutManager().findViewByPosition(position);
        // The item's left and top are relative to the list, so this is the centre in list
        // coordinates. For example, top 120 and height 80 give y 160. The position must be on
        // screen, or findViewByPosition gives null.
        tap(list, item.getLeft() + item.getWidth() / 2f, item.getTop() + item.getHeight() / 2f);
    }

    /** A touch event whose raw position is (x, y). */
    static MotionEvent touch(int action, float x, float y) {
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }
}
