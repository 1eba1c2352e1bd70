package com.midevex.animalfacephotomaker;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * Home screen: picks a photo for the editor, opens the saved pictures, and lists the "more apps"
 * that are not installed yet.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * This is the request code for the photo pick. onActivityResult ignores results that arrive
     * under any other code.
     */
    static final int PICK_IMAGE = 1;
    // The application context, so the static lookups below work from any screen.
    static Context appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        appContext = getApplicationContext();

        // The list is built from the arrays on every start, then cut down to the apps not
        // installed; position i of each array belongs to the same app.
        String[] names = getResources().getStringArray(R.array.app_names);
        String[] images = getResources().getStringArray(R.array.app_images);
        String[] urls = getResources().getStringArray(R.array.app_urls);
        ArrayList<AppItem> items = new ArrayList<>();
        // The loop runs over names, so the images and urls arrays must be at least as long, or the
        // loop throws.
        for (int i = 0; i < names.length; i++) {
            AppItem item = new AppItem();
            item.setAppName(names[i]);
            item.setImgUrl(images[i]);
            item.setAppUrl(urls[i]);
            items.add(item);
        }
        // This must come before the filter below, which reads AppData.installedApps.
        AppData.installedApps = getInstalledApps();
        // The list is refilled in place, so a second start does not add duplicates.
        AppData.apps.clear();
        AppData.apps.addAll(loadUndowloadedApp(items));

        findViewById(R.id.pickphoto).setOnClickListener(this);
        findViewById(R.id.viewfiles).setOnClickListener(this);

        RecyclerView appList = (RecyclerView) findViewById(R.id.moreapps);
        appList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        appList.setAdapter(new AppAdapter(this, SplashScreen.screenWidth, SplashScreen.screenHeight));
        appList.addOnItemTouchListener(new RecyclerItemClickListener(this, appList, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The position indexes AppData.apps, so the grid has to show that list in the same
                // order.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppData.apps.get(position).getAppUrl())));
            }
        }));
    }

    @Override
    public void onClick(View v) {
        // Only two views use this listener, so any other id means the saved-pictures button.
        if (v.getId() == R.id.pickphoto)
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
        else
            startActivity(new Intent(this, ViewFiles1.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a file that can't be read as a picture, opens nothing.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null)
            return;
        try {
            // decodeStream returns null for data that is not a picture. That case is checked
            // below.
            AppData.mainBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        if (AppData.mainBitmap != null)
            startActivity(new Intent(this, EditActivity.class));
    }

    /**
     * The package names of every app installed on the device.
     */
    public static ArrayList<String> getInstalledApps() {
        ArrayList<String> packages = new ArrayList<>();
        // Flag 0 asks for no extra metadata; only the package names are used.
        for (ApplicationInfo info : appContext.getPackageManager().getInstalledApplications(0))
            packages.add(info.packageName);
        return packages;
    }

    /**
     * The apps whose package, the part after "id=" in the store URL, is not in
     * AppData.installedApps.
     */
    public static ArrayList<AppItem> loadUndowloadedApp(ArrayList<AppItem> apps) {
        ArrayList<AppItem> notInstalled = new ArrayList<>();
        for (AppItem app : apps) {
            String url = app.getAppUrl();
            // For "...details?id=com.example.collagemaker" this takes "com.example.collagemaker".
            // Anything after the id stays in the name, so id must be the last parameter. Without
            // "id=", indexOf gives -1 and the cut starts at index 2.
            if (!AppData.installedApps.contains(url.substring(url.indexOf("id=") + 3)))
                notInstalled.add(app);
        }
        return notInstalled;
    }
}
