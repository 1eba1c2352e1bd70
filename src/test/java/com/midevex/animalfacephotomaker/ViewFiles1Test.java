/*
 * Tests the saved-pictures screen: which files its grid lists, what it shows for an empty folder,
 * and the path from a tapped picture to the share screen and its delete. Each test writes its
 * pictures through TestSupport before open() builds the screen, so they are in the folder when the
 * screen lists it. The last test checks the first screen's grid after acting on a second screen.
 */
package com.midevex.animalfacephotomaker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The saved pictures, and the share screen's delete reached from them. */
@RunWith(RobolectricTestRunner.class)
public class ViewFiles1Test {

    private static ViewFiles1 open() {
        ViewFiles1 files = Robolectric.buildActivity(ViewFiles1.class).setup().get();
        // Runs the work posted to the main looper, so the grid is filled before a test reads it.
        TestSupport.idle();
        return files;
    }

    @Test
    public void gridListsExactlyTheJpegFiles() throws Exception {
        File first = TestSupport.savedPicture("Image- 1.jpg");
        File second = TestSupport.savedPicture("Image- 2.jpg");
        // Both extra files hold JPEG data, yet the count of 2 shows that only names ending in
        // lower-case .jpg are listed, so .png and .JPG are left out.
        TestSupport.savedPicture("other.png");
        TestSupport.savedPicture("upper.JPG");
        GridView grid = (GridView) open().findViewById(R.id.gridView11);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(true, ViewFiles1.filePaths.contains(first.getAbsolutePath()) && ViewFiles1.filePaths.contains(second.getAbsolutePath()));
        // A picture saved while the grid is open is listed once.
        ViewFiles1.update(TestSupport.savedPicture("Image- 4.jpg").getAbsolutePath(), false);
        // The count goes from 2 to 3.
        assertEquals(3, grid.getAdapter().getCount());
    }

    @Test
    public void emptyFolderShowsTheEmptyText() {
        // Makes the folder but writes nothing into it.
        TestSupport.appFolder();
        ViewFiles1 files = open();
        assertEquals(View.GONE, files.findViewById(R.id.gridView11).getVisibility());
        assertEquals(View.VISIBLE, files.findViewById(R.id.emptytext).getVisibility());
    }

    @Test
    public void tappedPictureOpensShareScreenWhoseDeleteEmptiesTheGrid() throws Exception {
        File picture = TestSupport.savedPicture("Image- 3.jpg");
        ViewFiles1 files = open();
        GridView grid = (GridView) files.findViewById(R.id.gridView11);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent opened = shadowOf(files).getNextStartedActivity();
        assertEquals(ShareScreenActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(picture.getAbsolutePath(), opened.getStringExtra("final_image_path"));

        ShareScreenActivity share = Robolectric.buildActivity(ShareScreenActivity.class, opened).setup().get();
        shadowOf(share).clickMenuItem(R.id.delete);
        // Pressing btn_exit in the dialog carries the delete through, so the first screen's grid
        // drops to 0 and shows its empty text.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, files.findViewById(R.id.emptytext).getVisibility());
    }
}
