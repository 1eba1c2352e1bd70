/*
 * Robolectric tests for ShareScreenActivity, each opened on a saved picture through
 * TestSupport.shareIntent. The first test registers fake handlers for sending an image, then
 * checks the share grid and the send intents it builds. The others cover deleting behind a
 * confirmation dialog and the more-apps list, which shrinks once a listed package gets installed.
 * The started intents are wrappers, and sent unwraps the real send intent from EXTRA_INTENT.
 */
package com.midevex.animalfacephotomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** The share screen. */
@RunWith(RobolectricTestRunner.class)
public class ShareScreenActivityTest {

    private static ShareScreenActivity open(File picture) {
        // setup runs the activity through create, start and resume before the main looper is
        // idled.
        ShareScreenActivity share = Robolectric.buildActivity(ShareScreenActivity.class, TestSupport.shareIntent(picture)).setup().get();
        TestSupport.idle();
        return share;
    }

    private static Intent sent(ShareScreenActivity share) {
        // The started activity carries the real send intent inside EXTRA_INTENT.
        return shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void sharesThePictureWithAtMostThreeAppsPlusMore() throws Exception {
        for (String label : new String[]{"WhatsApp", "Gmail", "Facebook", "Instagram", "Notes"}) {
            ResolveInfo target = new ResolveInfo();
            target.activityInfo = new ActivityInfo();
            target.activityInfo.packageName = "com.example." + label.toLowerCase();
            target.activityInfo.name = "Send";
            target.activityInfo.nonLocalizedLabel = label;
            target.activityInfo.applicationInfo = new ApplicationInfo();
            target.activityInfo.applicationInfo.packageName = target.activityInfo.packageName;
            // Five handlers are registered for an image send intent, and the grid below shows the
            // first three of them plus More.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), target);
        }
        File picture = TestSupport.savedPicture("Image- 1.jpg");
        ShareScreenActivity share = open(picture);
        assertNotNull(((ImageView) share.findViewById(R.id.saved_image)).getDrawable());

        GridView grid = (GridView) share.findViewById(R.id.share_grid);
        // Three handlers plus More make 4 entries, and Instagram and Notes are left out.
        assertEquals(4, grid.getAdapter().getCount());
        String[] names = {"WhatsApp", "Gmail", "Facebook", "More"};
        for (int i = 0; i < names.length; i++)
            assertEquals(names[i], ((ShareScreenActivity.AppInfo) grid.getAdapter().getItem(i)).getAppName());

        grid.getChildAt(0).findViewById(R.id.shareicon).performClick();
        Intent send = sent(share);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Tapping a handler's cell aims the send at that handler's package.
        assertEquals("com.example.whatsapp", send.getPackage());
        // The stream Uri points at the saved file itself.
        assertEquals(picture.getAbsolutePath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        grid.getChildAt(3).findViewById(R.id.shareicon).performClick();
        // More sends with no package, which leaves the choice of app open.
        assertNull(sent(share).getPackage());
    }

    @Test
    public void deleteAsksThenRemovesThePicture() throws Exception {
        // As when reached from the editor in a process that never opened the saved pictures.
        ViewFiles1.gridView = null;
        File picture = TestSupport.savedPicture("Image- 2.jpg");
        ShareScreenActivity share = open(picture);
        shadowOf(share).clickMenuItem(R.id.delete);
        // Cancel keeps the file and the screen open.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(picture.exists());
        assertFalse(share.isFinishing());

        shadowOf(share).clickMenuItem(R.id.delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertFalse(picture.exists());
        assertTrue(share.isFinishing());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast asks the media scanner to rescan the deleted file's path.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(picture.getAbsolutePath(), scan.getData().getPath());
    }

    @Test
    public void moreAppsOpenTheStoreAndInstalledOnesDropOut() throws Exception {
        // startHome fills AppData.apps with the three not-installed apps this screen lists.
        TestSupport.startHome();
        ShareScreenActivity share = open(TestSupport.savedPicture("Image- 3.jpg"));
        // The app grid is checked only after the main looper has advanced by a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView apps = (RecyclerView) share.findViewById(R.id.appgrid);
        assertEquals(3, apps.getAdapter().getItemCount());

        TestSupport.tapItem(apps, 0);
        ShadowActivity.IntentForResult store = shadowOf(share).getNextStartedActivityForResult();
        // The store page is opened for a result with request code 143.
        assertEquals(143, store.requestCode);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.photoframes", store.intent.getDataString());

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.photoframes";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        // Coming back from the store with the package now installed drops that app from the list.
        shadowOf(share).receiveResult(store.intent, Activity.RESULT_OK, null);
        assertEquals(2, apps.getAdapter().getItemCount());
    }
}
