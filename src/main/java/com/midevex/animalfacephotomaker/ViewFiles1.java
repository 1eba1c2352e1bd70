/*
 * Gallery screen that lists the .jpg files from a folder on external storage named by the app_name
 * string. They are shown in a grid, with an empty-state text when there are none. onCreate reads
 * the screen size, scans the folder into the static filePaths, wraps that same list in the grid
 * adapter, and opens ShareScreenActivity with the tapped path. The list, grid, empty text and
 * adapter are static, so update can change the list and refresh the screen without an instance.
 * filePaths is only cleared and added to in place and is never reassigned. A banner ad is added
 * only if a connection is reported at creation.
 */
package com.midevex.animalfacephotomaker;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midevex.animalfacephotomaker.utils.NetworkChecker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class ViewFiles1 extends AppCompatActivity {

    static private FileGridAdapter fileAdapter;

    static ArrayList<String> filePaths = new ArrayList<>();
    static GridView gridView;
    static TextView emptyText;
    Boolean isConnected = false;
    NetworkChecker connectionDetector;
    int selectedPosition;
    File directory;
    static ArrayList<Object> items = new ArrayList<Object>();
    int sdkVersion;
    static int screenWidth, screenHeight;
    static ViewFiles1 instance;

    /**
     * Shrinks the R.id.view layout to 5 dp high, then builds a standard banner with the unit id
     * from resources. It shows the banner_viewfile frame, adds the banner to it and requests an
     * ad. Any exception is swallowed, which leaves the screen without an ad.
     */
    private void loadBannerAd() {
        try {
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.view);
            ViewGroup.LayoutParams params = relativeLayout.getLayoutParams();
            params.height = SplashScreen.dpToPx(5);
            AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(getResources().getString(R.string.Banner_Ad_id));
            FrameLayout container = (FrameLayout) findViewById(R.id.banner_viewfile);
            container.setVisibility(View.VISIBLE);
            container.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } catch (Exception e) {

        }
    }

    /**
     * Static hook that adds or removes one path, then refreshes the grid and the empty text. Before
     * onCreate has run there is no grid to refresh, so only the list changes.
     */
    public static void update(String path, boolean remove) {
        // remove drops only the first equal entry, and add does not check for duplicates, so a
        // path added twice is listed twice.
        if (remove)
            filePaths.remove(path);
        else filePaths.add(path);
        if (gridView == null)
            return;
        // Attaching the same adapter again makes the grid rebuild its cells from the current list.
        gridView.setAdapter(fileAdapter);
        if (filePaths.size() >= 1) {
            gridView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            fileAdapter.notifyDataSetChanged();
        } else {
            gridView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
        try {
            if (filePaths.size() == 0) {
                fileAdapter.notifyDataSetChanged();
                gridView.setVisibility(View.GONE);
            } else {
                Log.e("calling", "from second");
                gridView.setVisibility(View.VISIBLE);
                fileAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {

        }
    }

    public void loadFiles() {
        // The folder is the external storage root, a slash, and the app_name string, so it changes
        // whenever that resource changes.
        directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name));
        // The list is cleared first so that a repeat scan does not list each file twice.
        filePaths.clear();
        if (directory.isDirectory()) {
            // getting list of file names
            String[] listFiles = directory.list();

            // Check for count
            if (listFiles.length > 0) {

                // loop through all files
                for (int i = 0; i < listFiles.length; i++) {

                    // get file name
                    String filePath = listFiles[i];
                    // The suffix match is case-sensitive, so names ending in .JPG or .jpeg are
                    // left out.
                    if (filePath.endsWith(".jpg")) {

                        // add path to array list
                        filePaths.add(directory.toString() + "/" + filePath);
                    }
                }
            }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewfiles1);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        // Static handle to the newest instance, replaced each time onCreate runs.
        instance=this;

        connectionDetector = new NetworkChecker(getApplicationContext());
        // Connectivity is checked only once, at creation; no ad is requested later if a connection
        // appears.
        isConnected = connectionDetector.isConnectingToInternet();
        if (isConnected) {
            loadBannerAd();
        }

        sdkVersion = Build.VERSION.SDK_INT;
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar11);
        myToolbar.setTitle("View Files");
        myToolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(myToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        gridView = (GridView) findViewById(R.id.gridView11);
        emptyText = (TextView) findViewById(R.id.emptytext);
        // This must run before the visibility check and the adapter creation below, because both
        // read filePaths.
        loadFiles();

        if (filePaths.size() >= 1) {
            gridView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        } else {
            gridView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }

        fileAdapter = new FileGridAdapter(this, filePaths, screenWidth, screenHeight);
        gridView.setAdapter(fileAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                selectedPosition = i;
                // The path goes both into ImageHolder.imagePath and into the final_image_path
                // extra of the share intent.
                ImageHolder.imagePath = filePaths.get(i);
                Intent share = new Intent(ViewFiles1.this, ShareScreenActivity.class);
                share.putExtra("final_image_path", filePaths.get(i));
                ViewFiles1.this.startActivity(share);
            }
        });
    }
}
