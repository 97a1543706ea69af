/*
 * Stand-in for the colour picker library (com.flask.colorpicker), which the registry does not
 * serve: the positive-button callback of ColorPickerDialogBuilder, given the selected colour and
 * the list of colours picked in the dialog.
 */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
