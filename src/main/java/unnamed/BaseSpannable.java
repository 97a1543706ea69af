/*
 * Abstract Spannable implementation that adds no members, so subclasses supply every Spannable
 * method.
 */
package unnamed;

import android.text.Spannable;

public abstract class BaseSpannable implements Spannable {
}
