package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The one thread that re-renders the theme backdrop wallpaper, so renders run in order. */
public final class BackdropRenderer {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private BackdropRenderer() {
    }
}
