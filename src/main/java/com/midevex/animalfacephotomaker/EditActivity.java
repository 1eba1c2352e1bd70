/*
 * Runs the photo editing screen: it places sticker and text overlays over a picture taken from
 * AppData.mainBitmap, then flattens the result into a JPEG. onCreate scales the picture to fit,
 * sizes the bottom bar and its panels, and wires the sticker and colour lists. onClick switches
 * between the text panel, the sticker panel and saving. Sticker taps add ClipArt3 views to
 * imageLayout, and textStyleOk renders the typed text to a bitmap and adds it as a single ClipArt.
 * Saving snapshots imageLayout, writes the file, adds it to the media store, may show an
 * interstitial ad, and then opens ShareScreenActivity. The views are static so that
 * disableAllOption and disableall3 can reach them, which means onCreate must run before either is
 * called.
 */
package com.midevex.animalfacephotomaker;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.midevex.animalfacephotomaker.colorpicker.ColorPickerDialog;
import com.midevex.animalfacephotomaker.colorpicker.ColorSwatchAdapter;
import com.midevex.animalfacephotomaker.utils.NetworkChecker;
import com.google.android.gms.ads.AdListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Implements View.OnClickListener so that the picture and the three bottom bar cells all share one
 * onClick.
 */
public class EditActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private ActionBar actionBar;

    /**
     * Holds the background picture and every overlay, and is the view captured on save. Static
     * helpers read it, so it is null until onCreate assigns it.
     */
    private static RelativeLayout imageLayout;
    private ImageView editImage;

    private static RelativeLayout stickerBottomLayout;
    private static TextView textLabel, stickerLabel, saveLabel;

    private static ImageView textIcon, stickerIcon;
    private ImageView saveIcon;

    /**
     * Display size in pixels, taken once in onCreate. Almost every width, height and margin below
     * is a fraction of these.
     */
    int screenWidth, screenHeight;

    /**
     * The sticker added most recently. It is read only to decide whether existing stickers must be
     * deselected before a new one is added.
     */
    ClipArt3 stickerView;
    Bitmap stickerBitmap;
    RecyclerView stickerRecycler;
    StickerAdapter stickerAdapter;

    /**
     * Thirty drawable ids. The sticker click handler decodes stickerResIds.get(position), so the
     * list order must match the positions the sticker list shows.
     */
    public static ArrayList<Integer> stickerResIds = new ArrayList<Integer>(
            Arrays.asList(R.drawable.face1,R.drawable.face2,R.drawable.face3,
                    R.drawable.face4,R.drawable.face5,R.drawable.face6,R.drawable.face7,R.drawable.face8,R.drawable.face9,
                    R.drawable.face10,R.drawable.face11,R.drawable.face12,R.drawable.face13,R.drawable.face14,
                    R.drawable.face15,R.drawable.face16,R.drawable.face17,R.drawable.face18,R.drawable.face19,R.drawable.face20,
                    R.drawable.face21,R.drawable.face22,R.drawable.face23,R.drawable.face24,R.drawable.face25,
                    R.drawable.face26,R.drawable.face27,R.drawable.face28,R.drawable.face29,R.drawable.face30
                ));




    /*
    * Text Option
    * */

    private static LinearLayout textDialogLayout;
    RelativeLayout fontSpinnerLayout, styleSpinnerLayout;

    Bitmap scaledBitmap;
    Context context;

    Spinner fontSpinner, styleSpinner;

    TextView userText;
    ImageView doneButton, cancelButton;

    RecyclerView colorRecyclerView;
    ColorSwatchAdapter colorAdapter;


    /**
     * Passed to setShadowLayer in textAsBitmap. shadowDx starts at 0, so by default the black
     * shadow has radius 1 and sits directly under the glyphs.
     */
    int shadowRadius = 1, shadowDx;


    /**
     * The current text colour, set by a swatch or by the picker. It is used both for the preview
     * and for the rendered overlay.
     */
    int textColor = Color.BLACK;
    /**
     * A Typeface style constant that is always updated together with styleIndex in the style
     * spinner listener.
     */
    int textStyle = Typeface.NORMAL;
    int alpha = 90;
     ClipArt textClipArt;

    ArrayList<Bitmap> bitmapList = new ArrayList<>();

    public static File imageFile;
    File appFolder;

    NetworkChecker connectionDetector;
    boolean isOnline;

    /**
     * Tapping position 0 opens the colour picker, so entry 0 is never parsed. Positions 1 to 10 go
     * through Color.parseColor.
     */
    String[] colorHexes = {"", "#293375", "#4f70b0", "#489ebf", "#87ccde", "#a4cde3", "#ef5a24", "#f5911e", "#000000", "#333333",
            "#65b200"};


    /**
     * Asset paths in spinner order. fontIndex and the spinner positions index into this array.
     */
    static String[] fontFiles = {"font/f4.ttf",
            "font/f2.otf","font/f3.ttf"
            ,"font/f1.otf","font/f5.ttf",
            "font/f6.ttf", "font/f7.ttf", "font/f8.ttf",
            "font/f9.ttf", "font/f10.ttf","font/f11.ttf",
            "font/f12.ttf", "font/f13.ttf","font/f14.ttf",
            "font/f15.ttf"};


    /**
     * Spinner positions 0 to 3 map to NORMAL, BOLD, ITALIC and BOLD_ITALIC in the style listener.
     */
    String[] styleNames = {"Regular", "Bold", "Italic", "BoldItalic"};

    /**
     * These keep the chosen font and style across reopenings of the text panel, because
     * gotoOpenTextEffect rebuilds both spinner adapters every time.
     */
    int fontIndex = 0;
    int styleIndex = 0;


    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        context = this;

        // On Lollipop and later the status bar is coloured; older versions run fullscreen instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.color_statusbarcolor));
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // While this static stays null, the checks in onTouchEvent and onClick skip
        // ClipArt.disableAll.
        ClipArt.clipArtImage = null;

        connectionDetector = new NetworkChecker(getApplicationContext());
        // Checked once when the screen is created. saveEditedImage relies on this value rather
        // than checking again.
        isOnline = connectionDetector.isConnectingToInternet();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        selectedPosition = -1;

        toolbar = (Toolbar) findViewById(R.id.sample_toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setTitle(Html.fromHtml("<font color='#ffffff'>" + "Edit" + "</font>"));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        LinearLayout buttonslayout = (LinearLayout) findViewById(R.id.buttonslayout);

        // The bar is one and a half tenths of the screen height: for a 1920 px screen, 192 + 96 =
        // 288 px. The sticker panel height and the text panel bottom margin use the same formula,
        // so each panel sits exactly on top of the bar.
        buttonslayout.getLayoutParams().height = (screenHeight / 10) + ((screenHeight / 10) / 2);

        imageLayout = (RelativeLayout) findViewById(R.id.imagelayout);

        editImage = (ImageView) findViewById(R.id.editimage);
        editImage.setOnClickListener(this);

        // scaleBitmap takes the height before the width. On a 1080×1920 screen the target is 1080
        // wide by 1920 − 213 = 1707 high, and the aspect ratio is not preserved.
        scaledBitmap = scaleBitmap(AppData.mainBitmap, screenHeight - (screenHeight / 9), screenWidth);
        editImage.setImageBitmap(scaledBitmap);

        RelativeLayout textlayout = (RelativeLayout) findViewById(R.id.textlayout);
        // Each of the three bar cells takes a third of the screen width.
        textlayout.getLayoutParams().width = screenWidth / 3;
        textlayout.setOnClickListener(this);

        RelativeLayout strickerlayout = (RelativeLayout) findViewById(R.id.strickerlayout);
        strickerlayout.getLayoutParams().width = screenWidth / 3;
        strickerlayout.setOnClickListener(this);

        RelativeLayout savelayout = (RelativeLayout) findViewById(R.id.savelayout);
        savelayout.getLayoutParams().width = screenWidth / 3;
        savelayout.setOnClickListener(this);


        textIcon = (ImageView) findViewById(R.id.textimage);
        textIcon.getLayoutParams().width = screenWidth / 8;
        textIcon.getLayoutParams().height = screenWidth / 8;

        stickerIcon = (ImageView) findViewById(R.id.strickerimage);
        stickerIcon.getLayoutParams().width = screenWidth / 8;
        stickerIcon.getLayoutParams().height = screenWidth / 8;

        saveIcon = (ImageView) findViewById(R.id.saveimage);
        saveIcon.getLayoutParams().width = screenWidth / 8;
        saveIcon.getLayoutParams().height = screenWidth / 8;


        stickerBottomLayout = (RelativeLayout) findViewById(R.id.strickerbottom_layout);
        stickerBottomLayout.getLayoutParams().width = screenWidth;
        stickerBottomLayout.getLayoutParams().height = (screenHeight / 10) + ((screenHeight / 10) / 2);


        stickerRecycler = (RecyclerView) findViewById(R.id.recycler_stricker);
        stickerRecycler.setHasFixedSize(true);
        stickerRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, OrientationHelper.HORIZONTAL));
        stickerAdapter = new StickerAdapter(this);
        stickerRecycler.setAdapter(stickerAdapter);

        // Each tap decodes the chosen drawable, deselects the stickers already placed, and adds a
        // new ClipArt3 on top. Earlier stickers remain, so stickers accumulate with every tap.
        stickerRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, stickerRecycler, new RecyclerItemClickListener.OnItemClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view, int position) {
                stickerBitmap = BitmapFactory.decodeResource(getResources(), stickerResIds.get(position));
                try {
                    if (stickerView != null)
                        disableall3();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                stickerView = new ClipArt3(getApplicationContext(), stickerBitmap);
                imageLayout.addView(stickerView);
            }
        }));


        textLabel = (TextView) findViewById(R.id.texttxt);
        stickerLabel = (TextView) findViewById(R.id.strickertxt);
        saveLabel = (TextView) findViewById(R.id.savetxt);
        textLabel.setTextColor(Color.parseColor("#999999"));
        stickerLabel.setTextColor(Color.parseColor("#999999"));
        saveLabel.setTextColor(Color.parseColor("#999999"));
        textIcon.setImageResource(R.drawable.text01);
        stickerIcon.setImageResource(R.drawable.animal01);


        textDialogLayout = (LinearLayout) findViewById(R.id.textdialoglinlay);
        textDialogLayout.getLayoutParams().width = screenWidth;

        // Black at alpha 120 out of 255 gives the text panel a translucent dark background.
        ColorDrawable colorDrawable = new ColorDrawable(Color.BLACK);
        colorDrawable.setAlpha(120);
        textDialogLayout.setBackgroundDrawable(colorDrawable);

        ViewGroup.MarginLayoutParams textDialogParams = (ViewGroup.MarginLayoutParams) textDialogLayout.getLayoutParams();
        // This matches the bar height computed above, so the panel ends exactly where the bar
        // begins.
        textDialogParams.bottomMargin = (screenHeight / 10) + (screenHeight / 10) / 2;



        // Saved images go into this folder under external storage, named after the app. It is
        // created if it is absent.
        appFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name));

        if (!appFolder.exists())
            appFolder.mkdirs();


        imageFile = new File(appFolder, String.valueOf(System.currentTimeMillis()) + "face.jpg");


        doneButton = (ImageView) findViewById(R.id.donetext);
        cancelButton = (ImageView) findViewById(R.id.canceltext);

        doneButton.getLayoutParams().width = screenWidth / 8;
        doneButton.getLayoutParams().height = screenWidth / 8;

        cancelButton.getLayoutParams().width = screenWidth / 8;
        cancelButton.getLayoutParams().height = screenWidth / 8;

        colorRecyclerView = (RecyclerView) findViewById(R.id.colorrecyclerview);
        colorAdapter = new ColorSwatchAdapter(context, colorHexes, screenWidth, screenHeight);
        colorRecyclerView.setAdapter(colorAdapter);
        colorRecyclerView.setHasFixedSize(true);
        colorRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, OrientationHelper.HORIZONTAL));

        // Positions above 0 apply a preset hex straight to the preview. Position 0 opens the full
        // picker, which starts from the current textColor.
        colorRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, colorRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view, int position) {
                if (position > 0) {
                    textColor = Color.parseColor(colorHexes[position]);
                    userText.setTextColor(textColor);
                } else {
                    openColorDialog(view);
                }
            }

        }));


    }


    /**
     * Scales width and height by separate factors. For example, 720×1280 with w=1080 and h=1707
     * gives factors of 1.5 and about 1.334. The final false turns off bilinear filtering, and the
     * result is a new bitmap of about w×h.
     */
    private Bitmap scaleBitmap(Bitmap img, int h, int w) {
        int width = img.getWidth();
        int height = img.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale((float) w / width, (float) h / height);

        return Bitmap.createBitmap(img, 0, 0, width, height, matrix, false);

    }

    /**
     * Touches that no child view consumes reach the activity. They deselect every sticker and the
     * text overlay, and the event is always reported as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            disableall3();
            if (ClipArt.clipArtImage != null)
                ClipArt.disableAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onClick(View v) {

        // Every tap on a control first notes which panel was open, then clears the selection state
        // and closes both panels. The cases below then reopen only what the tap asks for.
        if (ClipArt.clipArtImage != null)
            ClipArt.disableAll();

        // Visibility must be read before disableAllOption hides both panels. Otherwise a second
        // tap on an open panel's cell could not tell that it should close the panel.
        boolean textOpen = textDialogLayout.getVisibility() == View.VISIBLE;
        boolean stickerOpen = stickerBottomLayout.getVisibility() == View.VISIBLE;
        disableall3();
        disableAllOption();

        switch (v.getId()) {

            case R.id.textlayout:
                if (textOpen) {
                    textDialogLayout.setVisibility(View.GONE);
                    textLabel.setTextColor(Color.parseColor("#999999"));
                    stickerLabel.setTextColor(Color.parseColor("#999999"));
                    saveLabel.setTextColor(Color.parseColor("#999999"));
                    textIcon.setImageResource(R.drawable.text01);

                } else {
                    textDialogLayout.setVisibility(View.VISIBLE);
                    stickerBottomLayout.setVisibility(View.GONE);
                    textLabel.setTextColor(Color.parseColor("#ffffff"));
                    stickerLabel.setTextColor(Color.parseColor("#999999"));
                    saveLabel.setTextColor(Color.parseColor("#999999"));
                    textIcon.setImageResource(R.drawable.text02);
                }
                stickerIcon.setImageResource(R.drawable.animal01);
                // This runs whether the panel opened or closed, rebinding the preview and both
                // spinners with the stored font and style.
                gotoOpenTextEffect();
                break;

            // Toggles the sticker strip the same way the text cell toggles its panel. A tap on the
            // picture itself falls through to default, so it only closes panels and deselects
            // overlays.
            case R.id.strickerlayout:
                if (stickerOpen) {
                    stickerBottomLayout.setVisibility(View.GONE);
                    textLabel.setTextColor(Color.parseColor("#999999"));
                    stickerLabel.setTextColor(Color.parseColor("#999999"));
                    saveLabel.setTextColor(Color.parseColor("#999999"));
                    textIcon.setImageResource(R.drawable.text01);
                    stickerIcon.setImageResource(R.drawable.animal01);
                } else {
                    stickerBottomLayout.setVisibility(View.VISIBLE);
                    textDialogLayout.setVisibility(View.GONE);
                    textLabel.setTextColor(Color.parseColor("#999999"));
                    stickerLabel.setTextColor(Color.parseColor("#ffffff"));
                    saveLabel.setTextColor(Color.parseColor("#999999"));
                    textIcon.setImageResource(R.drawable.text01);
                    stickerIcon.setImageResource(R.drawable.animal02);
                }
                break;

            case R.id.savelayout:
                // Overlays are deselected before the snapshot, so they are captured in their
                // deselected state.
                try {
                    disableall3();
                    if (ClipArt.clipArtImage != null)
                        ClipArt.disableAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                imageLayout.setDrawingCacheEnabled(true);
                // The cache is copied with createBitmap before caching is turned off, because
                // disabling the drawing cache releases the cached bitmap.
                AppData.resultBitmap = Bitmap.createBitmap(imageLayout.getDrawingCache());
                imageLayout.setDrawingCacheEnabled(false);

                saveEditedImage();
                break;

            default:
                break;
        }

    }

    /**
     * Hides both panels, resizes the snapshot to screenWidth × (screenHeight − screenHeight/9),
     * and writes it as a JPEG at quality 100. An IOException shows a toast and returns before the
     * gallery entry and the share screen. On success the path goes into ImageHolder.imagePath,
     * which startIntent sends on.
     */
    private void saveEditedImage() {

        textDialogLayout.setVisibility(View.GONE);
        stickerBottomLayout.setVisibility(View.GONE);

        Bitmap newBitmap = Bitmap.createScaledBitmap(AppData.resultBitmap, screenWidth, screenHeight - (screenHeight / 9), true);
        // The name carries a millisecond timestamp. The delete only matters if a file with that
        // exact name already exists.
        File file = new File(appFolder.getAbsolutePath(), "Image- " + String.valueOf(System.currentTimeMillis()) + ".jpg");
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image not saved.", Toast.LENGTH_SHORT).show();
            return;
        }

        Toast.makeText(getApplicationContext(), "Image saved successfully.", Toast.LENGTH_SHORT).show();
        ImageHolder.imagePath = file.getAbsolutePath();
        addImageToGallery(file.getAbsolutePath(), this);

        // When online and an interstitial is loaded, the ad is shown and the share screen starts
        // once it closes. In every other case the share screen starts at once.
        if (isOnline) {
            if (SplashScreen.interstitialAd != null && SplashScreen.interstitialAd.isLoaded()) {
                SplashScreen.interstitialAd.show();
                SplashScreen.interstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        startIntent();
                    }

                });
            } else {
                startIntent();
            }
        } else {
            startIntent();
        }

    }

    /**
     * Inserts a media store row that holds the file path, the JPEG MIME type and the current time
     * as the date taken.
     */
    private void addImageToGallery(final String filePath, final EditActivity activity) {

        ContentValues values = new ContentValues();

        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.DATA, filePath);

        try {
            activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (IllegalArgumentException e) {
            // A media store with scoped storage takes no file path from the app and refuses the
            // entry; the picture itself is saved all the same.
            e.printStackTrace();
        }

    }

    /**
     * Resets the text and sticker cells to their idle icons and grey labels and hides both panels.
     * It leaves saveLabel as it is.
     */
    public static void disableAllOption() {
        textIcon.setImageResource(R.drawable.text01);
        stickerIcon.setImageResource(R.drawable.animal01);
        textLabel.setTextColor(Color.parseColor("#999999"));
        stickerLabel.setTextColor(Color.parseColor("#999999"));
        textDialogLayout.setVisibility(View.GONE);
        stickerBottomLayout.setVisibility(View.GONE);
    }

    /**
     * Visits only the direct children of imageLayout and calls disableAll on each ClipArt3. The
     * text overlay is a ClipArt and is deselected separately through ClipArt.disableAll.
     */
    public static void disableall3() {
        for (int i = 0; i < imageLayout.getChildCount(); i++) {
            View v = imageLayout.getChildAt(i);
            if (v instanceof ClipArt3)
                ((ClipArt3) v).disableAll();
        }
    }






    public int selectedPosition;



 /*method to open text effect popup view*/

    public void gotoOpenTextEffect() {


        userText = (TextView) findViewById(R.id.userText);

        userText.setTypeface(Typeface.createFromAsset(getAssets(), fontFiles[fontIndex]), textStyle);

        fontSpinnerLayout = (RelativeLayout) findViewById(R.id.fontstylelayoutface);
        fontSpinner = (Spinner) findViewById(R.id.textfontstyle);
        fontSpinner.setSelection(fontIndex);


        styleSpinnerLayout = (RelativeLayout) findViewById(R.id.fontstylelayout);
        styleSpinner = (Spinner) findViewById(R.id.textfontstyleboldoritealic);

        fontSpinnerLayout.getLayoutParams().width = (screenWidth / 2);
        // The style cell is 50 px narrower than half the screen, leaving room beside the font
        // cell.
        styleSpinnerLayout.getLayoutParams().width = (screenWidth / 2) - 50;

        fontSpinner.getLayoutParams().width = (screenWidth / 2) - 5;
        styleSpinner.getLayoutParams().width = (screenWidth / 2);


        FontStyleAdapter adapter = new FontStyleAdapter();
        fontSpinner.setAdapter(adapter);
        fontSpinner.setSelection(fontIndex);

        fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Typefaces are loaded from assets on each selection and keep the current
                // textStyle, so the bold or italic choice survives a font change.
                userText.setTypeface(Typeface.createFromAsset(getAssets(), fontFiles[position]), textStyle);
                fontIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        ArrayAdapter styleAdapter = new ArrayAdapter(this, android.R.layout.simple_gallery_item, styleNames);
        styleSpinner.setAdapter(styleAdapter);
        styleSpinner.setSelection(styleIndex);
        styleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The spinner holds only four names, so every position matches a case. The font is
                // then reloaded with the new style.
                switch (position) {
                    case 0:
                        textStyle = Typeface.NORMAL;
                        styleIndex = 0;
                        break;
                    case 1:
                        textStyle = Typeface.BOLD;
                        styleIndex = 1;
                        break;
                    case 2:
                        textStyle = Typeface.ITALIC;
                        styleIndex = 2;
                        break;
                    case 3:
                        textStyle = Typeface.BOLD_ITALIC;
                        styleIndex = 3;
                        break;
                }
                userText.setTypeface(Typeface.createFromAsset(getAssets(), fontFiles[fontIndex]), textStyle);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


    }


    /**
     * Lists every entry in fontFiles. Each row inflates a new fonstylelayout and draws its sample
     * text in that row's font, so the dropdown previews each typeface. getItemId returns 0 for
     * every position.
     */
    public class FontStyleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return fontFiles.length;
        }

        @Override
        public Object getItem(int position) {
            return fontFiles[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.fonstylelayout, parent, false);
            TextView fontSample = (TextView) view.findViewById(R.id.fontstyle);
            fontSample.setTypeface(Typeface.createFromAsset(getAssets(), fontFiles[position]));

            return view;
        }

    }

    /**
     * Hides the soft keyboard using the focused view's window token. It does nothing when no view
     * has focus.
     */
    public void keypadHide() {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Back opens a confirmation dialog instead of calling super, so back alone never leaves the
     * screen. The dialog is 1/1.2 of the screen width (900 px on a 1080 px screen) and cannot be
     * cancelled from outside. Exit finishes the activity and Cancel closes only the dialog.
     */
    @Override
    public void onBackPressed() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_title);
        dialog.getWindow().setLayout((int) (screenWidth / 1.2), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_round);

        dialog.show();
        dialog.setCancelable(false);

        TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
        txt_title.setText("Do you want to exit?");

        final Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        btn_cancel.setText("Cancel");

        final Button btn_exit = (Button) dialog.findViewById(R.id.btn_exit);
        btn_exit.setText("Exit");

        btn_exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                EditActivity.this.finish();
                dialog.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

    }

    /**
     * Both callback overloads store the picked colour and recolour the preview. The noalpha flag
     * is not read.
     */
    public void openColorDialog(View view) {

        new ColorPickerDialog(this, textColor, new ColorPickerDialog.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color, Boolean noalpha) {
                textColor = color;
                userText.setTextColor(textColor);
            }


            @Override
            public void onColorSelected(int color) {
                textColor = color;
                userText.setTextColor(textColor);
            }


        }).show();


    }


    /**
     * The share screen receives the saved path under the extra key "final_image_path".
     */
    public void startIntent() {
        Intent intent = new Intent(this, ShareScreenActivity.class);
        intent.putExtra("final_image_path", ImageHolder.imagePath);
        startActivity(intent);
    }


    /**
     * Draws the text at 50 px into a bitmap cut to its bounds: the width is measureText rounded,
     * and the height runs from ascent to descent. For example, an ascent of −46.4 and a descent of
     * 12.2 give a baseline of 46.4 and a height of (int)(46.4 + 12.2 + 0.5) = 59. Empty text would
     * give a zero width, and createBitmap rejects that.
     */
    public Bitmap textAsBitmap(String text, int textColor, Typeface tf) {

        Paint paint = new Paint(); // Use Paint.ANTI_ALIAS_FLAG if you want to have antializing enabled.
        paint.setTextSize(50);
        paint.setColor(textColor);
        paint.setTypeface(tf);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setShadowLayer(shadowRadius, shadowDx, 0, Color.BLACK);
        float baseline = -paint.ascent(); // ascent() is negative
        int width = (int) (paint.measureText(text) + 0.5f); // round
        int height = (int) (baseline + paint.descent() + 0.5f);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);

        canvas.drawText(text, 0, baseline, paint);
        return image;
    }

    /**
     * The most recent rendering of the user's text, which backs the current text overlay.
     */
    Bitmap textBitmap;


    /**
     * Closes the text panel without adding anything, restores the idle text cell and hides the
     * keyboard.
     */
    public void textStyleCancel(View view) {

        textDialogLayout.setVisibility(View.GONE);
        textIcon.setImageResource(R.drawable.text01);
        textLabel.setTextColor(Color.parseColor("#999999"));
        keypadHide();
    }

    /**
     * An empty entry is replaced by the default string resource, so textAsBitmap never receives
     * zero-width text. The text is rendered with the current colour and the preview's typeface.
     * The previous text overlay is then removed, so at most one text overlay is present at a time.
     */
    public void textStyleOk(View view) {
        textIcon.setImageResource(R.drawable.text01);
        textLabel.setTextColor(Color.parseColor("#999999"));
        textDialogLayout.setVisibility(View.GONE);
        String tempText = userText.getText().toString();
        if (tempText.length() == 0)
            tempText = context.getString(R.string.textstyltext);
        textBitmap = textAsBitmap(tempText, textColor, userText.getTypeface());
        try {
            // removeViewInLayout skips the layout request, and the addView below triggers one. Any
            // exception from the removal is ignored.
            if (textClipArt != null)
                imageLayout.removeViewInLayout(textClipArt);
        } catch (Exception e) {

        }

        textClipArt = new ClipArt(this, textBitmap);

        imageLayout.addView(textClipArt);

        keypadHide();

        textDialogLayout.setVisibility(View.GONE);
    }


}
