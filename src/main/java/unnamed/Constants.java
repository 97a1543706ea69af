package unnamed;

/**
 * Process-wide shared instances, created when the class is loaded.
 */
public abstract class Constants {
    public static final Registry registry = new Registry();

    public static final MainExecutor policy = new MainExecutor(7);
}
