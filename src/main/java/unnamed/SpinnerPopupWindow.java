/*
 * A modal, focusable drop-down popup that shows an AppCompatSpinner's choices as a list anchored
 * to the spinner. show first sizes and positions the popup from the spinner's drop-down width
 * setting, padding, layout direction and background padding. It then displays the popup and
 * selects and checks the spinner's current item. On a show that starts from hidden, it adds a
 * global layout listener to the spinner and passes that same listener to the dismiss listener. The
 * adapter is stored so the width step can measure its content.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

public final class SpinnerPopupWindow extends DropdownPopup implements SpinnerPopup {

    public CharSequence prompt;
    public ListAdapter adapter;
    public final Rect tempRect = new Rect();
    public int horizontalOffset;
    public final AppCompatSpinner spinner;

    public SpinnerPopupWindow(AppCompatSpinner spinner, Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle, 0);
        this.spinner = spinner;
        dropDownAnchor = spinner;
        modal = true;
        popup.setFocusable(true);
        itemClickListener = new PopupItemListener(0, this);
    }

    @Override
    public void setPrompt(CharSequence prompt) {
        this.prompt = prompt;
    }

    @Override
    public void setHorizontalOffset(int px) {
        horizontalOffset = px;
    }

    @Override
    public void show(int textDirection, int textAlignment) {
        // This is read before showPopup, so a repeated show only refreshes size and selection and
        // does not add another layout listener.
        final boolean wasShowing = popup.isShowing();
        updateDropDownWidth();
        popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        showPopup();
        PopupListView listView = this.dropDownList;
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listView.setTextDirection(textDirection);
        listView.setTextAlignment(textAlignment);
        AppCompatSpinner spinner = this.spinner;
        int position = spinner.getSelectedItemPosition();
        PopupListView listView2 = this.dropDownList;
        // Selection is applied only when the popup actually came up and its list exists.
        if (popup.isShowing() && listView2 != null) {
            listView2.setListSelectionHidden(false);
            listView2.setSelection(position);
            if (listView2.getChoiceMode() != AbsListView.CHOICE_MODE_NONE) {
                listView2.setItemChecked(position, true);
            }
        }
        if (wasShowing) {
            return;
        }
        ViewTreeObserver vto = spinner.getViewTreeObserver();
        if (vto != null) {
            // This same listener object goes to the dismiss listener below, which pairs the two
            // for the lifetime of this showing.
            final GlobalLayoutHandler layoutListener = new GlobalLayoutHandler(
                    2, this);
            vto.addOnGlobalLayoutListener(layoutListener);
            popup.setOnDismissListener(new PopupLayoutListener(
                    this, layoutListener));
        }
    }

    @Override
    public CharSequence getPrompt() {
        return prompt;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        this.adapter = adapter;
    }

    /**
     * widthAdjustment shifts the popup by the background's padding: the left padding is subtracted
     * in LTR and the right padding added in RTL. With no background, the spinner's shared
     * mTempRect paddings are zeroed so the width limit below subtracts nothing.
     */
    public void updateDropDownWidth() {
        int widthAdjustment = 0;
        PopupWindow popupWindow = popup;
        Drawable popupBackground = popupWindow.getBackground();
        AppCompatSpinner spinner = this.spinner;
        if (popupBackground != null) {
            popupBackground.getPadding(spinner.mTempRect);
            boolean isRtl = spinner.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            widthAdjustment = isRtl ? spinner.mTempRect.right : -spinner.mTempRect.left;
        } else {
            spinner.mTempRect.right = spinner.mTempRect.left = 0;
        }
        final int spinnerPaddingLeft = spinner.getPaddingLeft();
        final int spinnerPaddingRight = spinner.getPaddingRight();
        final int spinnerWidth = spinner.getWidth();
        // With wrap content, the width is capped at the screen width minus padding but is never
        // smaller than the spinner's inner width. Example: screen 1080, padding 8 and 8, content
        // 1200 gives 1064.
        if (spinner.mDropDownWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
            final int contentWidth =
                    spinner.compatMeasureContentWidth((SpinnerAdapter) adapter, popupWindow.getBackground());
            final int contentWidthLimit =
                    spinner
                            .getContext()
                            .getResources()
                            .getDisplayMetrics()
                            .widthPixels
                            - spinner.mTempRect.left
                            - spinner.mTempRect.right;
            final int clampedWidth = Math.max(contentWidth > contentWidthLimit
                                    ? contentWidthLimit
                                    : contentWidth,
                    spinnerWidth - spinnerPaddingLeft - spinnerPaddingRight);
            setContentWidth(clampedWidth);
        } else if (spinner.mDropDownWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
            setContentWidth(spinnerWidth - spinnerPaddingLeft - spinnerPaddingRight);
        } else {
            setContentWidth(spinner.mDropDownWidth);
        }
        // In LTR the popup starts at the spinner's left padding plus horizontalOffset. In RTL the
        // offset is measured back from the spinner's inner right edge by dropDownWidth. Example:
        // LTR, left padding 16, offset 0 and background left padding 8 give 8. RTL, width 500,
        // right padding 16, dropDownWidth 300 and right background padding 8 give 192.
        boolean isRtl = spinner.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        dropDownHorizontalOffset = isRtl ? spinnerWidth - spinnerPaddingRight - dropDownWidth - horizontalOffset + widthAdjustment
                : spinnerPaddingLeft + horizontalOffset + widthAdjustment;
    }
}
