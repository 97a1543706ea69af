/*
 * Gathers text and options for a single-line input dialog in public fields, then show() builds the
 * whole view tree in code and displays it in an AlertDialog. Callers set fields before show():
 * title, message and hint are optional, each button appears only when its text is set, and
 * errorText turns on a watcher that gates the confirm button. show() stores the new EditText in
 * input, and the confirm action and watcher receive it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import zennotec.launcher.jarvis.R;

public final class InputDialogBuilder {
    public final Context context;
    public CharSequence title;
    public CharSequence message;
    public CharSequence hint;
    public CharSequence initialText;
    public CharSequence confirmText;
    public CharSequence cancelText;
    public CharSequence errorText;
    public Runnable dismissAction;
    public ResultListener2 extras;
    public EditText input;
    /**
     * Colors the confirm text with the danger color, both initially and as the watcher's enabled
     * color.
     */
    public boolean isDanger;
    /**
     * Zero or less adds no filter; a positive value caps the text through a LengthFilter, so 20
     * stops input at 20 characters.
     */
    public int maxLength = 0;
    
    public InputDialogBuilder(final Context context) {
        this.context = context;
    }
    
    /**
     * Converts a dimension resource to whole pixels for the current display.
     */
    public final int dimenPx(final int resId) {
        return this.context.getResources().getDimensionPixelSize(resId);
    }
    
    /**
     * Buttons are plain TextViews sized to content, padded md across and sm vertically, with the
     * theme's borderless ripple when that attribute resolves and no background otherwise; clicks
     * run runnable.
     */
    public final TextView createButton(final CharSequence charSequence, final int colorRes, final Runnable runnable) {
        final Context context = this.context;
        final TextView textView = new TextView(context);
        textView.setTextAppearance(context, R.style.DS_Text_Button);
        textView.setText(charSequence);
        textView.setTextColor(context.getColor(colorRes));
        final int dimenPx = this.dimenPx(R.dimen.ds_space_md);
        final int dimenPx2 = this.dimenPx(R.dimen.ds_space_sm);
        textView.setPadding(dimenPx, dimenPx2, dimenPx, dimenPx2);
        final TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, typedValue, true)) {
            textView.setBackgroundResource(typedValue.resourceId);
        }
        textView.setClickable(true);
        textView.setFocusable(true);
        textView.setOnClickListener(new RunnableClickListener(2, runnable));
        // LinearLayout params are set here so show() can cast getLayoutParams() and add the
        // confirm button's left margin.
        textView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        return textView;
    }
    
    /**
     * Order matters: the EditText exists before the confirm action and watcher that hold it, and
     * the dialog is created before the buttons whose actions hold it.
     */
    public final void show() {
        final int dimenPx = this.dimenPx(R.dimen.ds_space_xl);
        final int dimenPx2 = this.dimenPx(R.dimen.ds_space_lg);
        final int dimenPx3 = this.dimenPx(R.dimen.ds_space_md);
        this.dimenPx(R.dimen.ds_space_sm);
        final Context context = this.context;
        final LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(1);
        linearLayout.setBackgroundResource(R.drawable.ds_dialog_bg);
        // Padding is xl on the top and sides but lg at the bottom.
        linearLayout.setPadding(dimenPx, dimenPx, dimenPx, dimenPx2);
        if (this.title != null) {
            final TextView textView = new TextView(context);
            textView.setTextAppearance(context, R.style.DS_Text_DialogTitle);
            textView.setText(this.title);
            linearLayout.addView(textView, new LinearLayout.LayoutParams(-1, -2));
        }
        if (this.message != null) {
            final TextView textView2 = new TextView(context);
            textView2.setTextAppearance(context, R.style.DS_Text_Body);
            textView2.setText(this.message);
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            layoutParams.topMargin = dimenPx3;
            linearLayout.addView(textView2, layoutParams);
        }
        final EditText editText = new EditText(context);
        this.input = editText;
        editText.setTextAppearance(context, R.style.DS_Text_Body);
        this.input.setTextColor(context.getColor(R.color.ds_text_primary));
        this.input.setHintTextColor(context.getColor(R.color.ds_text_tertiary));
        this.input.setBackgroundResource(R.drawable.ds_input_bg);
        this.input.setPadding(dimenPx3, dimenPx3, dimenPx3, dimenPx3);
        this.input.setSingleLine(true);
        this.input.setMaxLines(1);
        // Shows a Done key on the keyboard, which reports to the editor action listener attached
        // below.
        this.input.setImeOptions(6);
        final EditText input = this.input;
        final CharSequence hint = this.hint;
        if (hint != null) {
            input.setHint(hint);
        }
        final CharSequence initialText = this.initialText;
        if (initialText != null) {
            this.input.setText(initialText);
            // Puts the cursor after the initial text, at 5 for a five-character value.
            this.input.setSelection(this.initialText.length());
        }
        if (this.maxLength > 0) {
            this.input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(this.maxLength) });
        }
        final LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams2.topMargin = dimenPx2;
        linearLayout.addView(this.input, layoutParams2);
        final LinearLayout linearLayout2 = new LinearLayout(context);
        linearLayout2.setOrientation(0);
        // End gravity pushes the buttons to the trailing edge, with cancel added before confirm.
        linearLayout2.setGravity(8388613);
        final LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams3.topMargin = dimenPx2;
        linearLayout.addView(linearLayout2, layoutParams3);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The FrameLayout lets the content carry xl side margins inside the dialog window.
        final FrameLayout frameLayout = new FrameLayout(context);
        final int dimenPx4 = this.dimenPx(R.dimen.ds_space_xl);
        final FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(-1, -2);
        layoutParams4.leftMargin = dimenPx4;
        layoutParams4.rightMargin = dimenPx4;
        frameLayout.addView(linearLayout, layoutParams4);
        builder.setView(frameLayout);
        final Dialog dialog = builder.create();
        final CharSequence cancelText = this.cancelText;
        if (cancelText != null) {
            linearLayout2.addView(this.createButton(cancelText, R.color.ds_text_tertiary, new DispatchRunnable3(this, 23, dialog)));
        }
        // One action serves both the confirm button and the keyboard Done action; it is built even
        // when confirmText is null.
        final BackgroundTask2 backgroundTask2 = new BackgroundTask2(this, this.input, dialog, 14);
        final CharSequence confirmText = this.confirmText;
        if (confirmText != null) {
            final int confirmColorRes = this.isDanger ? R.color.ds_danger : R.color.ds_text_primary;
            final TextView button = this.createButton(confirmText, confirmColorRes, backgroundTask2);
            ((LinearLayout.LayoutParams)button.getLayoutParams()).leftMargin = dimenPx2;
            linearLayout2.addView(button);
            if (this.errorText != null) {
                // The confirm button stays disabled until the watcher enables it
                final int enabledColor = context.getColor(this.isDanger ? R.color.ds_danger : R.color.ds_text_primary);
                final int color = context.getColor(R.color.ds_text_disabled);
                button.setEnabled(false);
                button.setTextColor(color);
                // The watcher receives the button along with the enabled and disabled colors.
                this.input.addTextChangedListener(new ConfirmEnableWatcher(this, button, enabledColor, color));
            }
        }
        // Attached whether or not a confirm button was added, with the same action as the confirm
        // button.
        this.input.setOnEditorActionListener(new SwitchingEditorActionListener(1, backgroundTask2));
        // Called once all children exist, so every text view is already in the tree passed in.
        ScreenLockHelper.applyAppTypeface(linearLayout);
        if (dialog.getWindow() != null) {
            // A transparent window background lets the ds_dialog_bg shape show its own edges; the
            // backdrop dims to 60%.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().setDimAmount(0.6f);
            // Soft input starts hidden when AppHelpers.isKeyboardEnabled returns true and visible
            // otherwise.
            dialog.getWindow().setSoftInputMode(AppHelpers.isKeyboardEnabled(context) ? 2 : 4);
        }
        dialog.show();
        final EditText input2 = this.input;
        if (input2 != null) {
            // Done after show(); a controller, when one is returned, is handed to an attach-state
            // listener on the input.
            final JarvisKeyboardController bindDialogKeyboardInsets = ScreenLockHelper.bindDialogKeyboardInsets(dialog, input2);
            if (bindDialogKeyboardInsets != null) {
                input2.addOnAttachStateChangeListener(new AttachStateListener(2, bindDialogKeyboardInsets));
            }
        }
    }
}
