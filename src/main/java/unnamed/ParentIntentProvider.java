/*
 * Single-method contract that returns an Intent for a parent activity.
 */
package unnamed;

import android.content.Intent;

public interface ParentIntentProvider {
    Intent getSupportParentActivityIntent();
}
