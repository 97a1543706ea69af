/*
 * Stand-in for the colour picker library (com.flask.colorpicker), which the registry does not
 * serve: a builder for an AlertDialog holding a ColorPickerView and, optionally, a strip below
 * it that previews the selected colour. The positive button hands the selected colour to a
 * ColorPickerClickListener.
 */
package com.flask.colorpicker.builder;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.flask.colorpicker.ColorPickerView;

public class ColorPickerDialogBuilder {
    private final AlertDialog.Builder builder;
    private final ColorPickerView picker;
    private boolean showPreview;

    private ColorPickerDialogBuilder(Context context, int theme) {
        builder = new AlertDialog.Builder(context, theme);
        picker = new ColorPickerView(builder.getContext());
    }

    public static ColorPickerDialogBuilder with(Context context, int theme) {
        return new ColorPickerDialogBuilder(context, theme);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        picker.setSelectedColor(color);
        return this;
    }

    public ColorPickerDialogBuilder showColorPreview(boolean show) {
        showPreview = show;
        return this;
    }

    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE type) {
        picker.setWheelType(type);
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        picker.setDensity(density);
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, ColorPickerClickListener listener) {
        builder.setPositiveButton(text, (dialog, which) -> {
            int color = picker.getSelectedColor();
            // allColors is always a one-element array holding the selected colour in this stub,
            // whereas the library passes every colour slot the picker holds.
            listener.onClick(dialog, color, new Integer[] {color});
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog build() {
        Context context = builder.getContext();
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, 0);
        root.addView(picker, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        if (showPreview) {
            View preview = new View(context);
            preview.setBackgroundColor(picker.getSelectedColor());
            picker.setOnColorChanged(preview::setBackgroundColor);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, pad * 2);
            lp.topMargin = pad;
            root.addView(preview, lp);
        }
        builder.setView(root);
        return builder.create();
    }
}
