package unnamed;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

/** A screen listing app categories that can be filled into folders (TaskRunnable mode 0). */
public abstract class AppCategoryScreen {
    public Context context;
    public Handler handler;
    /** CategoryItem entries, indexed by the position TaskRunnable receives. */
    public final ArrayList categories = new ArrayList();
}
