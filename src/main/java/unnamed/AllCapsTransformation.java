/*
 * Displays text in upper case by converting it with the locale field, and leaves focus changes
 * alone.
 */
package unnamed;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import java.util.Locale;

public final class AllCapsTransformation implements TransformationMethod {

  public Locale locale;

  @Override
  public final CharSequence getTransformation(
      CharSequence source, View view) {
    // A null source stays null; otherwise an upper-cased String is shown, so "go" becomes "GO".
    return source != null ? source.toString()
              .toUpperCase(locale)
            : null;

  }

  @Override
  public final void onFocusChanged(
      View view, CharSequence sourceText, boolean focused, int direction,
      Rect previouslyFocusedRect) {}
}
