/*
 * Builds the screen shown after a photo is saved, with a preview of the image, a short row of
 * share targets and a grid of promoted apps. onCreate decodes the file named by the
 * "final_image_path" extra and asks the package manager which activities accept an image send. It
 * keeps up to three of ten labelled apps and adds a trailing "More" tile, which ShareAppsAdapter
 * renders. A Handler polls once a second until the shared AppData.apps list exists, then attaches
 * AdAppsAdapter, which reads that list live. A toolbar menu item can delete the image file and
 * close the screen.
 */
package com.midevex.animalfacephotomaker;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midevex.animalfacephotomaker.utils.NetworkChecker;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareScreenActivity extends AppCompatActivity {

    /**
     * Absolute path of the saved image taken from the launch intent; both share branches and the
     * delete action reuse it.
     */
    String imagePath;
    ImageView savedImage;
    Bitmap bitmap;

    TextView shareToAppsText;
    GridView shareGrid;
    /**
     * Tiles for the share grid: at most three matched apps followed by one "More" entry, which is
     * always the last index.
     */
    ArrayList<AppInfo> shareApps = new ArrayList<AppInfo>();

    RecyclerView appGrid;

    RelativeLayout imageLayout;
    TextView moreAppsText;

    /**
     * Filled once in onCreate from the display metrics. The screenWidth and screenHeight pair
     * below gets the same values.
     */
    int displayWidth, displayHeight;
    Context context;
    Toolbar toolbar;


    int screenWidth, screenHeight;
    NetworkChecker networkChecker;
    boolean isOnline;
    /**
     * Starts as the fixed list of wanted app labels; installedApps replaces it with the lowercased
     * labels that matched.
     */
    List<String> targetAppNames = new ArrayList<String>();
    List<String> installedAppNames;
    /**
     * Filled by installedApps in step with installedAppNames, so index j here belongs to
     * targetAppNames.get(j) after that call.
     */
    List<Drawable> appIcons = new ArrayList<Drawable>();
    AdAppsAdapter adAdapter;
    /**
     * Created while the activity is being constructed on the main thread, so posted runnables run
     * on the UI thread and may touch views.
     */
    Handler handler = new Handler();
    /**
     * Counts one-second polls that found AppData.apps still null.
     */
    public int retryCount = 0;
    /**
     * Self-rescheduling poll. When the list exists and the device was online at creation, it
     * attaches the adapter and stops posting. When the list exists but the device was offline, it
     * stops without showing anything.
     */
    private final Runnable checkAdRunnable = new Runnable() {
        @Override
        public void run() {
            if (AppData.apps != null) {
                Log.e("Info", "In Runnable " + retryCount);

                if (isOnline) {
                    adAdapter = new AdAppsAdapter();
                    appGrid.setAdapter(adAdapter);
                    appGrid.setVisibility(View.VISIBLE);
                    moreAppsText.setText("More Apps [AD]:-");
                    handler.removeCallbacks(checkAdRunnable);
                }
            } else {
                // Every 25 misses (about 25 seconds) the counter resets to zero and the ad grid is
                // hidden. The repost below still runs, so polling continues.
                retryCount++;
                if (retryCount == 25) {
                    retryCount = 0;
                    appGrid.setVisibility(View.GONE);
                    handler.removeCallbacks(checkAdRunnable);
                }

                handler.postDelayed(checkAdRunnable, 1000);
            }

        }
    };

    /**
     * Shows the banner container and shrinks the spacer above the share area to 5 dp so the banner
     * fits. It then adds a standard-size AdView using the banner id from resources. Any exception,
     * such as a missing view, is logged and the screen carries on without a banner.
     */
    private void loadBannerAd() {
        try {
            LinearLayout banner_lay = (LinearLayout) findViewById(R.id.banner_lay_shareLayout);
            banner_lay.setVisibility(View.VISIBLE);
            RelativeLayout share_space = (RelativeLayout) findViewById(R.id.share_space);
            share_space.getLayoutParams().height = SplashScreen.dpToPx(5);

            AdView adView = new AdView(ShareScreenActivity.this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getResources().getString(
                    R.string.Banner_Ad_id));
            FrameLayout bannerShare = (FrameLayout) findViewById(R.id.bannerShare);
            bannerShare.addView(adView);

            AdRequest.Builder builder = new AdRequest.Builder();

            adView.loadAd(builder.build());
        } catch (Exception e) {
            Log.e("Info", " Display Error " + e.getMessage());
        }
    }


    // keeps only the target apps that can handle the share intent, collecting their icons
    public void installedApps(Intent intent) {

        // Rebuilt on each call, but appIcons is only appended to, so calling this more than once
        // would push the icon indexes out of step with the names.
        installedAppNames = new ArrayList<String>();
        final List<ResolveInfo> pkgAppsList = getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : pkgAppsList) {
            // Compares the user-visible label, not the package name. Two activities with the same
            // matching label are both added, each with its own icon.
            String currentPackageName = resolveInfo.activityInfo.loadLabel(getPackageManager()).toString().toLowerCase();
            for (String targetApp :
                    targetAppNames) {
                if (targetApp.equalsIgnoreCase(currentPackageName)) {
                    installedAppNames.add(currentPackageName);
                    Drawable drawable = resolveInfo.loadIcon(getPackageManager());
                    appIcons.add(drawable);
                }
            }
            Log.e("Size ", " Size ===" + pkgAppsList.size() + "    name  " + currentPackageName);
        }
        // Replaces the wanted labels with the matches, in the order the package manager returned
        // them. For example, if the query lists Gmail before WhatsApp and both are installed, the
        // list becomes ["gmail", "whatsapp"].
        targetAppNames.clear();
        targetAppNames.addAll(installedAppNames);
    }

    /**
     * Runs when the ACTION_VIEW started from the ad grid (request code 143) returns. It refreshes
     * the installed-app list and rebuilds AppData.apps from it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        AppData.installedApps = MainActivity.getInstalledApps();
        // The copy is needed because AppData.apps is cleared on the next line, before the filtered
        // result is computed from its old contents.
        ArrayList<AppItem> clonedList = new ArrayList<>();//make a temporary list and copy the elements
        clonedList.addAll(AppData.apps);

        AppData.apps.clear();
        AppData.apps.addAll(MainActivity.loadUndowloadedApp(clonedList));
        // The adapter is null if the poll has not attached it yet. Otherwise it re-reads the list
        // size and rows.
        if (adAdapter != null)
            adAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_screen);

        networkChecker = new NetworkChecker(this);
        // Read only once. A later change in connectivity does not affect the banner, the ad grid
        // or the poll.
        isOnline = networkChecker.isConnectingToInternet();
        context = this;

        if (isOnline) {
            loadBannerAd();
        }

        imageLayout = (RelativeLayout) findViewById(R.id.image_layout);
        savedImage = (ImageView) findViewById(R.id.saved_image);
        shareToAppsText = (TextView) findViewById(R.id.share_to_apps_text);
        shareGrid = (GridView) findViewById(R.id.share_grid);
        toolbar = (Toolbar) findViewById(R.id.toolbar);


        setSupportActionBar(toolbar);

        SpannableStringBuilder title = new SpannableStringBuilder(getResources().getString(R.string.share));
        getSupportActionBar().setTitle(title);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The toolbar's up arrow closes this activity instead of navigating to a parent.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 3;
        Bundle bundle = getIntent().getExtras();
        imagePath = bundle.getString("final_image_path");
        // A null result, for example from a missing or unreadable file, leaves the preview empty
        // rather than failing.
        bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap != null) {
            savedImage.setImageBitmap(bitmap);
        }
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
        displayWidth = metrics.widthPixels;
        displayHeight = metrics.heightPixels;
        screenWidth = displayWidth;
        screenHeight = displayHeight;

        appGrid = (RecyclerView) findViewById(R.id.appgrid);
        appGrid.setHasFixedSize(true);
        appGrid.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        moreAppsText = (TextView) findViewById(R.id.moreappstext);
        if (isOnline) {
            moreAppsText.setText("More Apps [AD]:-");
            appGrid.setVisibility(View.VISIBLE);
        }
        // Starts the ad poll whether or not the device is online. Offline, the poll only stops
        // once AppData.apps exists.
        handler.postDelayed(checkAdRunnable, 1000);

        Log.e("apps", AppData.apps.size() + "********");

        // The preview takes half the screen width and 40% of its height. For example, 1080×1920
        // gives 540×768 pixels.
        savedImage.getLayoutParams().width = screenWidth / 2;
        savedImage.getLayoutParams().height = (int) (screenHeight / 2.5);
        if (bitmap != null) {
            savedImage.setImageBitmap(bitmap);
        }

        targetAppNames.add("WhatsApp");
        targetAppNames.add("Gmail");
        targetAppNames.add("Facebook");
        targetAppNames.add("Instagram");
        targetAppNames.add("LinkedIn");
        targetAppNames.add("Pinterest");
        targetAppNames.add("SHAREit");
        targetAppNames.add("Skype");
        targetAppNames.add("Hike");
        targetAppNames.add("Twitter");


        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        Uri sharedImagePath = Uri.parse("android.resource://" + this.getApplicationContext().getPackageName() + "/drawable/nscrollimage1");
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, sharedImagePath);

        final List<ResolveInfo> pkgAppsList = getPackageManager().queryIntentActivities(shareIntent, 0);
        // Must run before the loop below, because the loop reads both the filtered targetAppNames
        // and the parallel appIcons list.
        installedApps(shareIntent);
        for (int j = 0; j < targetAppNames.size(); j++) {
            for (ResolveInfo resolveInfo : pkgAppsList) {
                String currentPackageName = resolveInfo.activityInfo.loadLabel(getPackageManager()).toString().toLowerCase();

                // Prefix match on the lowercased label, so a label that starts with a wanted name
                // also qualifies.
                if (currentPackageName.startsWith(targetAppNames.get(j).toLowerCase())) {
                    AppInfo appInfo = new AppInfo();
                    appInfo.setAppName(resolveInfo.activityInfo.loadLabel(getPackageManager()).toString());
                    appInfo.setPackName(resolveInfo.activityInfo.packageName);
                    // Immediately overwritten on the next line by the icon of the matched activity
                    // itself.
                    appInfo.setIcon(appIcons.get(j));
                    appInfo.setIcon(resolveInfo.activityInfo.loadIcon(context.getPackageManager()));
                    // Once three apps are stored, each later match breaks only the inner loop. The
                    // outer loop keeps going, but nothing more is added, so the grid holds at most
                    // four tiles including "More".
                    if (shareApps.size() < 3) {
                        shareApps.add(appInfo);
                    } else {
                        break;
                    }
                }
            }
        }
        // The "More" tile has no package name. The click handler recognises it by its last
        // position, not by its name.
        AppInfo moreInfo = new AppInfo();
        moreInfo.setAppName("More");
        moreInfo.setIcon(getResources().getDrawable(R.drawable.share_all));
        shareApps.add(moreInfo);

        ShareAppsAdapter shareAdapter = new ShareAppsAdapter(getApplicationContext(), shareApps);
        shareGrid.setAdapter(shareAdapter);

        // A tap on row position opens that entry's app URL for a result, so onActivityResult can
        // refresh the list when the user comes back.
        appGrid.addOnItemTouchListener(new RecyclerItemClickListener(context, appGrid, new RecyclerItemClickListener.OnItemClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view, int position) {
                startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(AppData.apps.get(position).getAppUrl())), 143);
            }
        }));
    }

    //inner class for share apps
    public class ShareAppsAdapter extends BaseAdapter {
        /**
         * Shadows the activity's context field. The adapter receives the application context here.
         */
        Context context;
        ArrayList<AppInfo> apps;
        LayoutInflater inflater;

        public ShareAppsAdapter(Context context, ArrayList<AppInfo> apps) {
            this.context = context;
            this.apps = apps;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public Object getItem(int position) {
            return apps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is never reused, so the holder
            // only groups the two lookups.
            ShareAppViewHolder appViewHolder = new ShareAppViewHolder();
            convertView = inflater.inflate(R.layout.item_layout, null);

            appViewHolder.iconView = (ImageView) convertView.findViewById(R.id.shareicon);
            appViewHolder.nameView = (TextView) convertView.findViewById(R.id.appnametv);
            // Icons are square, one seventh of the screen width. For example, a 1080-pixel-wide
            // display gives 154 pixels.
            appViewHolder.iconView.getLayoutParams().height = displayWidth / 7;
            appViewHolder.iconView.getLayoutParams().width = displayWidth / 7;
            appViewHolder.iconView.setImageDrawable(apps.get(position).getIcon());
            appViewHolder.nameView.setText(apps.get(position).getAppName());

            String textColor;
            // Picks a label colour by comparing the display name case-insensitively. "More" and
            // any unlisted label fall through to grey.
            if (apps.get(position).getAppName().equalsIgnoreCase("Pinterest")) {
                textColor = "#e72638";
                appViewHolder.nameView.setTextColor(Color.parseColor(textColor));
            } else if (apps.get(position).getAppName().equalsIgnoreCase("Facebook")) {
                textColor = "#5d84c2";
                appViewHolder.nameView.setTextColor(Color.parseColor(textColor));
            } else if (apps.get(position).getAppName().equalsIgnoreCase("LinkedIn")) {
                textColor = "#47c3ee";
                appViewHolder.nameView.setTextColor(Color.parseColor(textColor));
            } else if (apps.get(position).getAppName().equalsIgnoreCase("WhatsApp")) {
                textColor = "#20b384";
                appViewHolder.nameView.setTextColor(Color.parseColor(textColor));

            } else if (apps.get(position).getAppName().equalsIgnoreCase("Instagram")) {
                textColor = "#7b482c";
                appViewHolder.nameView.setTextColor(Color.parseColor(textColor));
            } else if (apps.get(position).getAppName().equalsIgnoreCase("Gmail")) {
                textColor = "#e84c5f";
                appViewHolder.nameView.setTextColor(Color.parseColor(textColor));
            } else if (apps.get(position).getAppName().equalsIgnoreCase("SHAREit")) {
                textColor = "#2b9bff";
                appViewHolder.nameView.setTextColor(Color.parseColor(textColor));
            } else if (apps.get(position).getAppName().equalsIgnoreCase("Skype")) {
                textColor = "#00aff0";
                appViewHolder.nameView.setTextColor(Color.parseColor(textColor));
            } else if (apps.get(position).getAppName().equalsIgnoreCase("Hike")) {
                textColor = "#00acff";
                appViewHolder.nameView.setTextColor(Color.parseColor(textColor));
            } else if (apps.get(position).getAppName().equalsIgnoreCase("Twitter")) {
                textColor = "#1da1f2";
                appViewHolder.nameView.setTextColor(Color.parseColor(textColor));
            } else {
                textColor = "#a9a8a8";
                appViewHolder.nameView.setTextColor(Color.parseColor(textColor));
            }

            appViewHolder.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent shareIntent;

                    // The last position is always the "More" tile, because onCreate appends it
                    // after the matched apps.
                    if (position == (apps.size() - 1)) {
                        // last item ("More"): let the user pick any app
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");

                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + imagePath));
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "Try this app : https://play.google.com/store/apps/details?id=" + getPackageName());
                        startActivity(Intent.createChooser(shareIntent, "share image using " + apps.get(position).getAppName()));

                    } else {

                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");

                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + imagePath));
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "Try this app : https://play.google.com/store/apps/details?id=" + getPackageName());
                        // Restricting the intent to the tile's package means the chooser only
                        // offers that app's matching activities.
                        shareIntent.setPackage(apps.get(position).getPackName());
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(shareIntent, "share image using " + apps.get(position).getAppName()));
                    }
                }
            });

            return convertView;
        }

        //inner class for viewholder
        class ShareAppViewHolder {
            ImageView iconView;
            TextView nameView;
        }
    }

    //inner class for set app information;
    public class AppInfo {

        Drawable icon;
        String appName;
        String packName;

        public String getAppName() {
            return appName;
        }

        public Drawable getIcon() {
            return icon;
        }

        public void setIcon(Drawable icon) {
            this.icon = icon;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getPackName() {
            return packName;
        }

        public void setPackName(String packName) {
            this.packName = packName;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.share_menu, menu);
        // Returning true makes the inflated menu, which includes the delete item, visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Asks for confirmation in a custom title-less dialog that cannot be dismissed by back or
        // outside taps. Its width is 1/1.2 of the screen, so 1080 pixels gives 900.
        if (id == R.id.delete) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_title);
            dialog.getWindow().setLayout((int) (screenWidth / 1.2), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_round);
            dialog.show();
            dialog.setCancelable(false);
            TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
            txt_title.setText("Do you want Delete?");

            Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
            btn_cancel.setText("No");
            Button btn_exit = (Button) dialog.findViewById(R.id.btn_exit);
            btn_exit.setText("Yes");

            btn_exit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                        final File f = new File(imagePath);
                        // The return value is ignored, so the steps below run even if the delete
                        // did not succeed.
                        f.delete();
                    // Asks the media scanner to rescan the path, so the gallery index drops the
                    // removed file.
                    ShareScreenActivity.this.sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(f)));
                    // Passes the deleted path and true to ViewFiles1 before this screen closes.
                    ViewFiles1.update(imagePath, true);
                    dialog.dismiss();
                    finish();
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
        }

        // Every item, including delete, is also passed to the superclass, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Reads AppData.apps directly on every bind and count, so it always reflects that shared
     * list's current contents. It is only attached once the poll sees a non-null list while
     * online.
     */
    private class AdAppsAdapter extends RecyclerView.Adapter<GridViewHolder> {

        @Override
        public GridViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = View.inflate(getApplicationContext(), R.layout.app_grid_items, null);
            return new GridViewHolder(view);
        }

        @Override
        public void onBindViewHolder(GridViewHolder viewHolder, int i) {

            // Square icon one third of the screen width. For example, 1080 pixels gives 360 pixels
            // per side.
            viewHolder.iconView.getLayoutParams().width = screenWidth / 3;
            viewHolder.iconView.getLayoutParams().height = screenWidth / 3;

            Log.e("Info", i + "");
            // Glide loads the entry's image URL asynchronously. It shows a stub while loading and
            // the launcher icon if loading fails.
            Glide.with(getApplicationContext()).load(AppData.apps.get(i).getImgUrl().toString()).dontAnimate().placeholder(R.drawable.ic_stub).error(R.drawable.ic_launcher)
                    .into(viewHolder.iconView);


            viewHolder.nameView.setText(AppData.apps.get(i).getAppName());
        }


        @Override
        public int getItemCount() {
            Log.e("Info ", "Size of list ==> " + AppData.apps);
            return AppData.apps.size();
        }
    }

    /**
     * Looks up the row's views once when the holder is created, so binding only sets the icon and
     * the name.
     */
    class GridViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootLayout;
        ImageView iconView;
        TextView nameView;


        public GridViewHolder(View view) {
            super(view);

            rootLayout = (RelativeLayout) view.findViewById(R.id.root);
            iconView = (ImageView) view.findViewById(R.id.iv_cache_icon);
            nameView = (TextView) view.findViewById(R.id.tv_cache_name);
        }
    }

}
