package unnamed;

/**
 * The static initializer registers NoOpLogger.INSTANCE with DispatcherHolder under 3 and exposes
 * it as logger.
 */
public abstract class OperationHolder {
    public static final EventLogger logger;

    static {
        NoOpLogger noOpLogger = NoOpLogger.INSTANCE;
        DispatcherHolder.register(3, noOpLogger);
        logger = noOpLogger;
    }
}
