/*
 * Alert dialog that holds a ColorPicker set to the starting color, with OK and Cancel sharing one
 * click listener. OK reads the picker's color and reports it through both listener callbacks;
 * Cancel dismisses the dialog.
 */
package com.midevex.animalfacephotomaker.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.RelativeLayout;

public class ColorPickerDialog extends AlertDialog {

    private final OnColorSelectedListener listener;
    /**
     * This reads colorPicker only on click, which happens after the constructor has assigned it,
     * so declaring it above colorPicker does not matter.
     */
    private DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case BUTTON_POSITIVE:
                    final int color = colorPicker.getColor();
                    // Both overloads are called in order with the same color, the second with
                    // true, so a listener that acts in both hears the choice twice.
                    listener.onColorSelected(color);
                    listener.onColorSelected(color, true);
                    break;

                case BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };
    private ColorPicker colorPicker;

    public ColorPickerDialog(final Context context,
                             final int currentColor,
                             final OnColorSelectedListener listener) {
        super(context);
        this.listener = listener;
        final RelativeLayout layout = new RelativeLayout(context);
        // FILL_PARENT fills the dialog, and ColorPicker's onMeasure then squares itself to the
        // smaller side.
        final RelativeLayout.LayoutParams lParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        lParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        colorPicker = new ColorPicker(context);
        colorPicker.setColor(currentColor);
        layout.addView(colorPicker, lParam);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok),
                buttonListener);
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel),
                buttonListener);
        setView(layout);
    }

    public interface OnColorSelectedListener {
        void onColorSelected(int color);

        void onColorSelected(int color, Boolean doneOrcancel);
    }

}
