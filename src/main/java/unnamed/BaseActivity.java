package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher's activities' common base: an AppCompat activity, so every screen gets the
 * support fragment manager, the AppCompat theme attributes and the back-press dispatcher.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** The first entry of a screen's list or pager. */
    public static final int DEFAULT_INDEX = 0;
}
