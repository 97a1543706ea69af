/*
 * Wraps a platform View.AccessibilityDelegate and forwards each accessibility callback to it, with
 * an AccessibilityBridge built around this wrapper. performAccessibilityAction tries three things
 * in order: an action stored in the host's view tag, then the wrapped delegate, then a clickable
 * span identified by id. The span is clicked only if it is still present in the node's text. Node
 * info is unwrapped before forwarding, and node providers are wrapped on the way out.
 */
package unnamed;

import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeProvider;

import com.flask.colorpicker.R;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class AccessibilityDelegateCompat {
  /**
   * Shared delegate used when no delegate is given to the constructor.
   */
  public static final View.AccessibilityDelegate DEFAULT_DELEGATE =
      new View.AccessibilityDelegate();
  public final View.AccessibilityDelegate delegate;
  /**
   * Built with a reference to this wrapper, so each instance has its own bridge.
   */
  public final AccessibilityBridge bridge;

  public AccessibilityDelegateCompat() {
    this(DEFAULT_DELEGATE);
  }

  public AccessibilityDelegateCompat(View.AccessibilityDelegate delegate) {
    this.delegate = delegate;
    this.bridge = new AccessibilityBridge(this);
  }

  public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
    delegate.sendAccessibilityEventUnchecked(host, event);
  }

  public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
    return delegate.dispatchPopulateAccessibilityEvent(host, event);
  }

  public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
    delegate.onInitializeAccessibilityEvent(host, event);
  }

  public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
    // Forwards the platform node info held in the wrapper's field a.
    delegate.onInitializeAccessibilityNodeInfo(host, info.a);
  }

  public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
    delegate.onPopulateAccessibilityEvent(host, event);
  }

  public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child,
      AccessibilityEvent event) {
    return delegate.onRequestSendAccessibilityEvent(host, child, event);
  }

  public void sendAccessibilityEvent(View host, int eventType) {
    delegate.sendAccessibilityEvent(host, eventType);
  }

  public boolean performAccessibilityAction(View host, int action, Bundle args) {
    // Actions the host registered under a view tag; a missing tag counts as an empty list.
    List<AccessibilityAction> supportedActions =
        (List<AccessibilityAction>) host.getTag(R.id.tag_accessibility_actions);
    if (supportedActions == null) {
      supportedActions = Collections.emptyList();
    }

    boolean handled = false;
    for (int i = 0; i < supportedActions.size(); ++i) {
      AccessibilityAction supportedAction = supportedActions.get(i);
      // Only the first action with a matching id is considered. The loop stops there even when
      // that action has no command, which leaves handled false so the fallbacks run.
      if (supportedAction.a() == action) {
        ViewCommand command = supportedAction.d;
        if (command != null) {
          Class<?> argumentClass = supportedAction.c;
          // Any failure while building the argument object is logged and swallowed, and
          // command.perform still runs below with only the host.
          if (argumentClass != null) {
            try {
              // Always ends in the catch below, which logs the failure.
              CastHelper.check(argumentClass.getDeclaredConstructor().newInstance());
              throw null;
            } catch (Exception e) {
              Log.e("A11yActionCompat",
                  "Failed to execute command with argument class ViewCommandArgument: "
                      .concat(argumentClass.getName()), e);
            }
          }
          // The command's own return value decides whether the action counts as handled.
          handled = command.perform(host);
        }
        break;
      }
    }

    // Fall back to the wrapped delegate.
    if (!handled) {
      handled = delegate.performAccessibilityAction(host, action, args);
    }

    // Handle a click on a clickable span identified by its id.
    if (!handled && action == R.id.accessibility_action_clickable_span && args != null) {
      // A missing id yields -1, which normally matches no stored span.
      int spanId = args.getInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", -1);
      // Spans are held weakly, so one that has been garbage-collected yields null and no click
      // happens.
      SparseArray<WeakReference<ClickableSpan>> spans =
          (SparseArray<WeakReference<ClickableSpan>>) host.getTag(R.id.tag_accessibility_clickable_spans);
      if (spans != null) {
        WeakReference<ClickableSpan> reference = spans.get(spanId);
        if (reference != null) {
          ClickableSpan span = reference.get();
          if (span != null) {
            ClickableSpan[] nodeSpans = null;
            // The span is clicked only if equals matches a span in the host's current
            // accessibility text, so an id left over from older text does nothing.
            CharSequence text = host.createAccessibilityNodeInfo().getText();
            if (text instanceof Spanned) {
              nodeSpans = ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class);
            }
            for (int i = 0; nodeSpans != null && i < nodeSpans.length; i++) {
              if (span.equals(nodeSpans[i])) {
                span.onClick(host);
                handled = true;
                break;
              }
            }
          }
        }
      }
    }
    return handled;
  }

  /**
   * Returns null when the delegate has no provider; otherwise returns the platform provider
   * wrapped in g0.
   */
  public g0 getAccessibilityNodeProvider(View host) {
    AccessibilityNodeProvider provider =
        delegate.getAccessibilityNodeProvider(host);
    if (provider != null) {
      return new g0(provider);
    } else {
      return null;
    }
  }
}
