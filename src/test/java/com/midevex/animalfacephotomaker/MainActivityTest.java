/*
 * Robolectric tests for the home screen, each started through TestSupport.startHome. They cover
 * choosing a photo, a cancelled choice, the saved-pictures button, and the more-apps list, which
 * comes from the resource arrays minus the packages installed at start-up. Results come back
 * through the activity shadow's receiveResult, which calls onActivityResult the same way a real
 * picker would.
 */
package com.midevex.animalfacephotomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** The home screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void pickedPhotoOpensInEditor() throws Exception {
        MainActivity home = TestSupport.startHome();
        home.findViewById(R.id.pickphoto).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        File photo = TestSupport.savedPicture("photo.jpg");
        // The returned intent carries a file Uri, which onActivityResult opens through the content
        // resolver.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The saved test picture decodes to a bitmap 60 px wide, held in AppData.mainBitmap for
        // the editor.
        assertEquals(60, AppData.mainBitmap.getWidth());
        assertEquals(EditActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelledPickOpensNothing() {
        MainActivity home = TestSupport.startHome();
        home.findViewById(R.id.pickphoto).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        // A cancelled result with null data starts nothing.
        shadowOf(home).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void savedPicturesButtonOpensViewFiles() {
        MainActivity home = TestSupport.startHome();
        home.findViewById(R.id.viewfiles).performClick();
        assertEquals(ViewFiles1.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreAppsTapOpensStorePage() {
        MainActivity home = TestSupport.startHome();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.moreapps);
        TestSupport.idle();
        // With none of the listed apps installed, all three entries show.
        assertEquals(3, list.getAdapter().getItemCount());
        TestSupport.tapItem(list, 1);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Position 1 opens a view intent for that app's store URL, with the package named after
        // "id=".
        assertEquals("https://play.google.com/store/apps/details?id=com.example.collagemaker", store.getDataString());
    }

    @Test
    public void installedAppsLeaveTheList() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.collagemaker";
        // The package is installed before startHome, so the filter run in onCreate already sees
        // it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        TestSupport.startHome();
        // Only the other two apps remain.
        assertEquals(2, AppData.apps.size());
        for (AppItem app : AppData.apps)
            assertEquals(-1, app.getAppUrl().indexOf("collagemaker"));
    }
}
