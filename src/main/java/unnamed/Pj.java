/*
 * Controls a text field's dropdown-arrow end icon for an AutoCompleteTextView. setUp builds the
 * fade animators and fetches the AccessibilityManager. update and onEditTextAttached read that
 * manager, so setUp has to run before them. onEditTextAttached installs touch and dismiss
 * listeners, and tearDown removes them. toggleDropdown flips the expanded state and shows or hides
 * the list. expandPending and lastTouchTime let a toggle triggered by an accessibility event
 * swallow a touch-driven toggle that follows within 300 ms.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import zennotec.launcher.jarvis.R;

import com.google.android.material.textfield.TextInputLayout;

import java.util.WeakHashMap;

public final class Pj extends BaseCleanup {
  public final ClickHandler clickListener = new ClickHandler(6, this);
  public final FocusHandler focusChangeListener = new FocusHandler(1, this);
  public final CallbackAdapter accessibilityDelegate = new CallbackAdapter(11, this);
  public AccessibilityManager accessibilityManager;
  public AutoCompleteTextView editText;
  public final int durationIn;
  public final int durationOut;
  public final TimeInterpolator easingInterpolator;
  public boolean endIconCheckable;
  public boolean expanded;
  public boolean expandPending;
  /**
   * Starts at Long.MAX_VALUE so the first elapsed time is negative, and toggleDropdown treats that
   * as a fresh toggle.
   */
  public long lastTouchTime = Long.MAX_VALUE;
  public ValueAnimator fadeOutAnimator;
  public ValueAnimator fadeInAnimator;

  public Pj(EndIconHost endIconHost) {
    super(endIconHost);
    // Both durations read the same theme attribute, so a theme that sets it gives both the same
    // value; the fallbacks are 67 ms in and 50 ms out.
    durationIn =
        LowPowerUtil.resolveDuration(
            endIconHost.getContext(),
            R.attr.motionDurationShort3,
            67);
    durationOut =
        LowPowerUtil.resolveDuration(
            endIconHost.getContext(),
            R.attr.motionDurationShort3,
            50);
    easingInterpolator =
        LowPowerUtil.resolveInterpolator(
            endIconHost.getContext(),
            R.attr.motionEasingLinearInterpolator,
            w2.a);
  }

  @Override
  public final void update() {
    boolean isTouchExplorationEnabled = accessibilityManager.isTouchExplorationEnabled();
    // With touch exploration on, an editable field whose end icon lacks focus has its dropdown
    // closed.
    if (isTouchExplorationEnabled
            && LauncherHelpers.hasInputType(editText)
            && !endIconView.hasFocus()) {
      editText.dismissDropDown();
    }
    // A DispatchRunnable of kind 20 is posted to the field's queue instead of running inline.
    editText.post(
        new DispatchRunnable(20, this));
  }

  @Override
  public final int getContentDescriptionRes() {
    return R.string.exposed_dropdown_menu_content_description;
  }

  @Override
  public final int getIconDrawableRes() {
    return R.drawable.mtrl_dropdown_arrow;
  }

  @Override
  public final View.OnFocusChangeListener getFocusChangeListener() {
    return focusChangeListener;
  }

  @Override
  public final View.OnClickListener getClickListener() {
    return clickListener;
  }

  @Override
  public final TouchExplorationListener getTouchExplorationListener() {
    return accessibilityDelegate;
  }

  @Override
  public final boolean supportsMode(int endIconMode) {
    // Every end-icon mode except 0 is accepted.
    return endIconMode != 0;
  }

  @Override
  public final boolean isIconCheckable() {
    return endIconCheckable;
  }

  @Override
  public final boolean isIconChecked() {
    return expanded;
  }

  @Override
  public final void onEditTextAttached(EditText editText) {
    if (!(editText instanceof AutoCompleteTextView)) {
      // Accepts only an AutoCompleteTextView, because the dropdown calls showDropDown and
      // dismissDropDown on it.
      throw new RuntimeException(
          "EditText needs to be an AutoCompleteTextView if an Exposed Dropdown Menu is being used.");
    }
    this.editText = (AutoCompleteTextView) editText;
    this.editText.setOnTouchListener(new TouchDispatcher(0, this));
    this.editText.setOnDismissListener(
        new DropdownDismissHandler(this));
    // A threshold of 0 lets the list open with no text typed.
    this.editText.setThreshold(0);

    TextInputLayout textInputLayout = this.textInputLayout;
    textInputLayout.setErrorIconDrawable(null);
    // A field with no input type is given a non-default accessibility importance for its end icon,
    // but only while touch exploration is on.
    if (!LauncherHelpers.hasInputType(editText)
        && accessibilityManager.isTouchExplorationEnabled()) {
      WeakHashMap tags = ViewTags.tags;
      endIconView.setImportantForAccessibility(2);
    }
    textInputLayout.setEndIconVisible(true);
  }

  @Override
  public final void onInitializeAccessibilityNodeInfo(i0 info) {
    if (!LauncherHelpers.hasInputType(editText)) {
      // A field with no input type passes Spinner's class name to info.h.
      info.h(Spinner.class.getName());
    }
    if (info.a.isShowingHintText()) {
      info.a.setHintText(null);
    }
  }

  @Override
  public final void onPopulateAccessibilityEvent(AccessibilityEvent event) {
    if (accessibilityManager.isEnabled() && !LauncherHelpers.hasInputType(editText)) {
      // A focus event re-toggles only when the state says expanded but no popup is showing, which
      // brings the two back in step.
      boolean shouldAnnounceExpandedState =
          (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED
                  || event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED)
              && expanded
              && !editText.isPopupShowing();
      if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED
          || shouldAnnounceExpandedState) {
        toggleDropdown();
        // Marks the toggle as accessibility-driven: a toggleDropdown call 100 ms later only clears
        // the flag, while a call 400 ms later toggles again.
        expandPending = true;
        lastTouchTime = System.currentTimeMillis();
      }
    }
  }

  @Override
  public final void setUp() {
    ValueAnimator fadeInAnimator = ValueAnimator.ofFloat(0F, 1F);
    fadeInAnimator.setInterpolator(easingInterpolator);
    fadeInAnimator.setDuration(durationIn);
    // Both animators share the same kind of update listener; only the fade-out also gets an end
    // listener.
    fadeInAnimator.addUpdateListener(new w8(3, this));
    this.fadeInAnimator = fadeInAnimator;

    ValueAnimator fadeOutAnimator = ValueAnimator.ofFloat(1F, 0F);
    fadeOutAnimator.setInterpolator(easingInterpolator);
    fadeOutAnimator.setDuration(durationOut);
    fadeOutAnimator.addUpdateListener(new w8(3, this));

    this.fadeOutAnimator = fadeOutAnimator;
    fadeOutAnimator.addListener(new AnimationEndListener2(5, this));
    accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
  }

  @Override
  public final void tearDown() {
    // The field may never have been attached, so listeners are removed only when there is a field.
    if (this.editText != null) {
      this.editText.setOnTouchListener(null);
      this.editText.setOnDismissListener(null);
    }
  }

  public final void setExpanded(boolean expanded) {
    // The animations run only on a real change of state; setUp has to have created both animators
    // first.
    if (this.expanded != expanded) {
      this.expanded = expanded;
      fadeInAnimator.cancel();
      fadeOutAnimator.start();
    }
  }

  public final void toggleDropdown() {
    if (editText == null) {
      return;
    }
    long elapsedTouchTime = System.currentTimeMillis() - lastTouchTime;
    // A negative elapsed time (the initial MAX_VALUE, or a clock set back) or a gap over 300 ms
    // counts as a new toggle and cancels any pending swallow.
    boolean isDropDownToggle = elapsedTouchTime < 0 || elapsedTouchTime > 300;
    if (isDropDownToggle) {
      expandPending = false;
    }
    if (!expandPending) {
      setExpanded(!expanded);
      if (expanded) {
        editText.requestFocus();
        editText.showDropDown();
      } else {
        editText.dismissDropDown();
      }
    } else {
      // Consumes the pending flag, so one accessibility toggle swallows at most one later toggle.
      expandPending = false;
    }
  }

}
