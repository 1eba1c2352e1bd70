/*
 * Robolectric tests that drive EditActivity only through its views and listeners. Each test starts
 * the editor with TestSupport, opens a panel by clicking it, and sends synthetic touches to
 * stickers and their handles. It then checks layout params, visibility, rendered bitmaps and the
 * saved JPEG. The helpers build on each other: addSticker and placeText return the newly placed
 * views, and shown and drawn turn views into bitmaps so pixels can be compared. Some checks read
 * state the editor keeps outside the views: the static SplashScreen.screenWidth and
 * ClipArt.clipArtImage, and the fields textClipArt, fontIndex and textColor.
 */
package com.midevex.animalfacephotomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.midevex.animalfacephotomaker.colorpicker.ColorPicker;
import com.midevex.animalfacephotomaker.colorpicker.ColorPickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The editor, and the rules of its stickers and text. */
@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    /**
     * The cast assumes the view holds a BitmapDrawable; any other drawable throws
     * ClassCastException.
     */
    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static Bitmap drawn(View view) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static ColorPicker findWheel(View view) {
        if (view instanceof ColorPicker)
            return (ColorPicker) view;
        // The instanceof test comes before the cast, so leaf views skip the loop. The search is
        // depth-first and returns the first ColorPicker in child order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ColorPicker found = findWheel(((ViewGroup) view).getChildAt(i));
            if (found != null)
                return found;
        }
        return null;
    }

    private static ClipArt3 addSticker(EditActivity editor, int position) {
        TestSupport.tapItem((RecyclerView) editor.findViewById(R.id.recycler_stricker), position);
        RelativeLayout photo = (RelativeLayout) editor.findViewById(R.id.imagelayout);
        // Relies on the editor appending each new sticker as the last child of the photo layout.
        return (ClipArt3) photo.getChildAt(photo.getChildCount() - 1);
    }

    private static ClipArt placeText(EditActivity editor, String text) {
        editor.findViewById(R.id.textlayout).performClick();
        TestSupport.idle();
        ((EditText) editor.findViewById(R.id.userText)).setText(text);
        editor.findViewById(R.id.donetext).performClick();
        TestSupport.idle();
        // The editor sets textClipArt when Done is pressed, and the next test finds this same
        // object at index 1 of the photo layout.
        return editor.textClipArt;
    }

    @Test
    public void stickerGoesOnThePhotoAndCanBeDeleted() {
        EditActivity editor = TestSupport.startEditor();
        // The photo is scaled so its bitmap is exactly the screen width.
        assertEquals(SplashScreen.screenWidth, shown((ImageView) editor.findViewById(R.id.editimage)).getWidth());
        RelativeLayout photo = (RelativeLayout) editor.findViewById(R.id.imagelayout);
        editor.findViewById(R.id.strickerlayout).performClick();
        TestSupport.idle();

        ClipArt3 first = addSticker(editor, 0);
        // The sticker row offers 30 pictures, and the one at position 0 shows the face1 drawable.
        assertEquals(30, ((RecyclerView) editor.findViewById(R.id.recycler_stricker)).getAdapter().getItemCount());
        assertTrue(shown(first.clipArtImage).sameAs(BitmapFactory.decodeResource(editor.getResources(), R.drawable.face1)));
        ClipArt3 second = addSticker(editor, 2);
        // One child is there before any sticker, so two stickers make three.
        assertEquals(3, photo.getChildCount());
        // The newest sticker shows its handles, the earlier one no longer does.
        assertEquals(View.VISIBLE, second.deleteButton.getVisibility());
        assertEquals(View.INVISIBLE, first.deleteButton.getVisibility());

        // A tap outside the stickers hides every handle.
        editor.onTouchEvent(TestSupport.touch(MotionEvent.ACTION_DOWN, 1, 1));
        assertEquals(View.INVISIBLE, second.deleteButton.getVisibility());

        // Deleting the second sticker leaves the first one, as the same object, at index 1.
        second.deleteButton.performClick();
        assertEquals(2, photo.getChildCount());
        assertTrue(photo.getChildAt(1) == first);
    }

    @Test
    public void stickerIsDraggedScaledAndRotatedWithinItsLimits() {
        EditActivity editor = TestSupport.startEditor();
        editor.findViewById(R.id.strickerlayout).performClick();
        TestSupport.idle();
        ClipArt3 sticker = addSticker(editor, 0);
        RelativeLayout.LayoutParams box = (RelativeLayout.LayoutParams) sticker.getLayoutParams();
        int side = sticker.getWidth();
        int parentWidth = ((View) sticker.getParent()).getWidth();

        // Dragging moves the box, but never so far that less than a third of it stays inside.
        sticker.dispatchTouchEvent(TestSupport.touch(MotionEvent.ACTION_DOWN, 80, 80));
        // The box starts at margin 0, so a move of +30, +20 from the down point gives margins of
        // 30 and 20.
        sticker.dispatchTouchEvent(TestSupport.touch(MotionEvent.ACTION_MOVE, 110, 100));
        assertEquals(30, box.leftMargin);
        assertEquals(20, box.topMargin);
        // This move would set the left margin to parentWidth - side/3, leaving exactly a third of
        // the box inside. It is refused rather than clamped, so the margin stays 30.
        sticker.dispatchTouchEvent(TestSupport.touch(MotionEvent.ACTION_MOVE, 80 + parentWidth - side / 3, 100));
        assertEquals(30, box.leftMargin);
        // A margin of -2*side/3 would likewise leave only a third inside on the left, and is
        // refused too.
        sticker.dispatchTouchEvent(TestSupport.touch(MotionEvent.ACTION_MOVE, 80 - side * 2 / 3, 100));
        assertEquals(30, box.leftMargin);
        TestSupport.idle();

        // The scale handle grows the box about its centre, and no side may reach 150 px.
        sticker.scaleButton.dispatchTouchEvent(TestSupport.touch(MotionEvent.ACTION_DOWN, 100, 100));
        // A drag of +20 grows the width by 40 and moves the left margin from 30 to 10, which keeps
        // the centre still.
        sticker.scaleButton.dispatchTouchEvent(TestSupport.touch(MotionEvent.ACTION_MOVE, 120, 120));
        assertEquals(side + 40, box.width);
        assertEquals(10, box.leftMargin);
        // Whether measured from the down point or from the last move, this target makes the width
        // exactly 150. That is refused, so the width stays side + 40.
        sticker.scaleButton.dispatchTouchEvent(TestSupport.touch(MotionEvent.ACTION_MOVE, 100 - (side - 150) / 2, 100 - (side - 150) / 2));
        assertEquals(side + 40, box.width);
        // Lifting the finger hides the scale handle.
        sticker.scaleButton.dispatchTouchEvent(TestSupport.touch(MotionEvent.ACTION_UP, 0, 0));
        assertEquals(View.INVISIBLE, sticker.scaleButton.getVisibility());
        TestSupport.idle();

        // The rotate handle turns the box by the angle swept about its centre.
        int[] parent = new int[2];
        ((View) sticker.getParent()).getLocationOnScreen(parent);
        // The centre is computed in screen coordinates (the parent's screen position plus the
        // margin plus half the size) because the rotate handle's touches are compared against it.
        int centerX = parent[0] + box.leftMargin + sticker.getWidth() / 2;
        int centerY = parent[1] + box.topMargin + sticker.getHeight() / 2;
        // Starting 50 px right of the centre and moving to 50 px below it sweeps a quarter turn.
        // Screen y grows downward, so the turn reads as +90 degrees.
        sticker.rotateButton.dispatchTouchEvent(TestSupport.touch(MotionEvent.ACTION_DOWN, centerX + 50, centerY));
        sticker.rotateButton.dispatchTouchEvent(TestSupport.touch(MotionEvent.ACTION_MOVE, centerX, centerY + 50));
        assertEquals(90f, sticker.getRotation(), 0.5f);

        // On the turned box a sideways drag of the scale handle runs along the box's own height.
        sticker.scaleButton.dispatchTouchEvent(TestSupport.touch(MotionEvent.ACTION_DOWN, 100, 100));
        // After the quarter turn, a 40 px drag to the left lengthens the box's own height by twice
        // that, 80 px, and leaves the width at side + 40.
        sticker.scaleButton.dispatchTouchEvent(TestSupport.touch(MotionEvent.ACTION_MOVE, 60, 100));
        assertEquals(side + 40, box.width);
        assertEquals(side + 40 + 80, box.height);
    }

    @Test
    public void textPanelPutsStyledTextOnThePhoto() {
        EditActivity editor = TestSupport.startEditor();
        editor.findViewById(R.id.textlayout).performClick();
        TestSupport.idle();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.textdialoglinlay).getVisibility());
        Spinner fonts = (Spinner) editor.findViewById(R.id.textfontstyle);
        Spinner styles = (Spinner) editor.findViewById(R.id.textfontstyleboldoritealic);
        // There are 15 fonts and 4 styles, and style position 1 is bold.
        assertEquals(15, fonts.getAdapter().getCount());
        assertEquals(4, styles.getAdapter().getCount());
        fonts.setSelection(3);
        styles.setSelection(1);
        TestSupport.idle();
        EditText input = (EditText) editor.findViewById(R.id.userText);
        // fontIndex follows the font spinner's selection.
        assertEquals(3, editor.fontIndex);
        assertTrue(input.getTypeface().isBold());

        RecyclerView swatches = (RecyclerView) editor.findViewById(R.id.colorrecyclerview);
        // Swatch 1 sets the text colour directly; swatch 0 opens the wheel, as the wheel test
        // shows.
        TestSupport.tapItem(swatches, 1);
        assertEquals(Color.parseColor("#293375"), input.getCurrentTextColor());
        // A swatch that the row reuses after the wheel swatch looks as one bound afresh.
        RecyclerView.Adapter adapter = swatches.getAdapter();
        RecyclerView.ViewHolder reused = adapter.createViewHolder(swatches, 0), fresh = adapter.createViewHolder(swatches, 0);
        adapter.bindViewHolder(reused, 0);
        // reused is bound to position 0 and then to 3, while fresh is bound only to 3. If both
        // draw alike, binding position 3 undoes whatever position 0 set.
        adapter.bindViewHolder(reused, 3);
        adapter.bindViewHolder(fresh, 3);
        for (RecyclerView.ViewHolder holder : new RecyclerView.ViewHolder[] {reused, fresh})
            holder.itemView.findViewById(R.id.circleImg).layout(0, 0, 30, 30);
        assertTrue(drawn(reused.itemView.findViewById(R.id.circleImg)).sameAs(drawn(fresh.itemView.findViewById(R.id.circleImg))));

        input.setText("Hello");
        editor.findViewById(R.id.donetext).performClick();
        TestSupport.idle();
        assertEquals(View.GONE, editor.findViewById(R.id.textdialoglinlay).getVisibility());
        // textAsBitmap is called with the same text, colour and typeface, so a match proves the
        // placed clip art was drawn from all three.
        Bitmap expected = editor.textAsBitmap("Hello", Color.parseColor("#293375"), input.getTypeface());
        assertTrue(shown(ClipArt.clipArtImage).sameAs(expected));
    }

    @Test
    public void emptyTextFallsBackAndNewTextReplacesTheOld() {
        EditActivity editor = TestSupport.startEditor();
        RelativeLayout photo = (RelativeLayout) editor.findViewById(R.id.imagelayout);
        placeText(editor, "First");
        // Done with empty input still places text, and the photo keeps one child plus a single
        // text view, the new one.
        ClipArt text = placeText(editor, "");
        assertEquals(2, photo.getChildCount());
        assertTrue(photo.getChildAt(1) == text);
        EditText input = (EditText) editor.findViewById(R.id.userText);
        // The empty input is drawn as the textstyltext string in the editor's current textColor.
        Bitmap expected = editor.textAsBitmap(editor.getString(R.string.textstyltext), editor.textColor, input.getTypeface());
        assertTrue(shown(ClipArt.clipArtImage).sameAs(expected));
    }

    @Test
    public void cancelClosesTheTextPanelWithoutText() {
        EditActivity editor = TestSupport.startEditor();
        editor.findViewById(R.id.textlayout).performClick();
        // Cancel is clicked straight away, with no idle between the two clicks.
        editor.findViewById(R.id.canceltext).performClick();
        assertEquals(View.GONE, editor.findViewById(R.id.textdialoglinlay).getVisibility());
        // Only the child that is there before any sticker or text remains.
        assertEquals(1, ((RelativeLayout) editor.findViewById(R.id.imagelayout)).getChildCount());
    }

    @Test
    public void firstSwatchOpensColourWheelWhoseOkSetsTheColour() {
        EditActivity editor = TestSupport.startEditor();
        editor.findViewById(R.id.textlayout).performClick();
        TestSupport.idle();
        TestSupport.tapItem((RecyclerView) editor.findViewById(R.id.colorrecyclerview), 0);
        ColorPickerDialog dialog = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ColorPicker wheel = findWheel(dialog.getWindow().getDecorView());
        float[] hsv = new float[3];

        // The right half of the ring picks the value; in the disc the angle picks the hue and the
        // distance the saturation; the left half of the ring only shows the colour.
        int x0 = wheel.getWidth() / 2, y0 = wheel.getHeight() / 2, radius = 12 * wheel.getWidth() / 100;
        // A tap just above the centre line in the right half of the ring sets the value that reads
        // back as 0.5 below.
        TestSupport.tap(wheel, x0 + x0 * 0.8f, y0 - 1);
        // Saturation is read at one radius from the centre so it can be compared with the tap at
        // twice that distance.
        TestSupport.tap(wheel, x0 + radius, y0);
        Color.colorToHSV(wheel.getColor(), hsv);
        float saturation = hsv[1];
        // At the same angle, twice as far out gives twice the saturation, and a point to the right
        // of the centre gives hue 180.
        TestSupport.tap(wheel, x0 + 2 * radius, y0);
        Color.colorToHSV(wheel.getColor(), hsv);
        assertEquals(180f, hsv[0], 1f);
        assertEquals(2 * saturation, hsv[1], 0.02f);
        assertEquals(0.5f, hsv[2], 0.02f);
        int chosen = wheel.getColor();
        // A tap on the left half of the ring leaves the chosen colour unchanged.
        TestSupport.tap(wheel, x0 - x0 * 0.8f, y0);
        assertEquals(chosen, wheel.getColor());

        // OK copies the wheel's colour into the text input and dismisses the dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals(chosen, ((EditText) editor.findViewById(R.id.userText)).getCurrentTextColor());
        assertFalse(dialog.isShowing());

        // A wheel laid out again at a new size draws as one first laid out at that size.
        ColorPicker fresh = new ColorPicker(editor);
        int width = wheel.getWidth(), height = wheel.getHeight();
        for (ColorPicker picker : new ColorPicker[] {wheel, fresh}) {
            picker.setColor(chosen);
            // Both wheels get the same colour and are laid out at twice the first wheel's size, so
            // any drawing the wheel had cached for its old size must be rebuilt.
            picker.layout(0, 0, 2 * width, 2 * height);
        }
        assertTrue(drawn(wheel).sameAs(drawn(fresh)));
    }

    @Test
    public void saveWritesTheComposedPictureAndOpensShareScreen() {
        EditActivity editor = TestSupport.startEditor();
        editor.findViewById(R.id.strickerlayout).performClick();
        TestSupport.idle();
        ClipArt3 sticker = addSticker(editor, 0);
        sticker.dispatchTouchEvent(TestSupport.touch(MotionEvent.ACTION_DOWN, 80, 80));
        // Dragging from 80 to 230 on both axes moves the sticker 150 px right and 150 px down
        // before the save.
        sticker.dispatchTouchEvent(TestSupport.touch(MotionEvent.ACTION_MOVE, 230, 230));
        placeText(editor, "Hi");
        editor.findViewById(R.id.savelayout).performClick();

        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareScreenActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("final_image_path"));
        // TestSupport.appFolder is where saves are expected to land.
        assertEquals(TestSupport.appFolder(), saved.getParentFile());
        // The saved name is "Image- ", then digits, then ".jpg".
        assertTrue(saved.getName().matches("Image- \\d+\\.jpg"));
        assertEquals("Image saved successfully.", ShadowToast.getTextOfLatestToast());

        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(SplashScreen.screenWidth, picture.getWidth());
        // The saved width equals the screen width, so x positions carry over unchanged. Only y is
        // scaled from layout rows to picture rows.
        float scaleY = picture.getHeight() / (float) editor.findViewById(R.id.imagelayout).getHeight();
        // The sticker shows at its place, its delete handle does not, and the text is drawn.
        int stickerCentre = picture.getPixel(230, (int) (230 * scaleY));
        assertTrue(Color.red(stickerCentre) > 150 && Color.blue(stickerCentre) < 80);
        // A high blue value here shows that nothing drawn from the handles covers this pixel.
        assertTrue(Color.blue(picture.getPixel(152, (int) (152 * scaleY))) > 200);
        int dark = 0;
        // Counts strongly non-blue pixels in the region where the placed text sits; more than 100
        // of them shows the text made it into the picture.
        for (int x = 16; x < 144; x++)
            for (int y = (int) (16 * scaleY); y < 90 * scaleY; y++)
                if (Color.blue(picture.getPixel(x, y)) < 80)
                    dark++;
        assertTrue(dark > 100);
    }

    @Test
    public void saveThatCannotWriteSaysSoAndStays() throws Exception {
        EditActivity editor = TestSupport.startEditor();
        // A file where the app's folder should be leaves the picture nowhere to go.
        File folder = TestSupport.appFolder();
        // Both steps must succeed, or the test would not be checking a failed write at all.
        assertTrue(folder.delete() && folder.createNewFile());
        editor.findViewById(R.id.savelayout).performClick();
        assertEquals("Image not saved.", ShadowToast.getTextOfLatestToast());
        // A failed save starts no share screen.
        assertEquals(null, shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void backAsksBeforeLeaving() {
        EditActivity editor = TestSupport.startEditor();
        editor.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit?", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        // Cancel closes the dialog and leaves the editor open.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        // The second back press builds a new dialog, so the latest one is fetched again before
        // Exit is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(editor.isFinishing());
    }
}
