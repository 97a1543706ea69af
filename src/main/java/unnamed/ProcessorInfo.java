package unnamed;

public abstract class ProcessorInfo {
    /**
     * The number of cores available to the application
     */
    public static final int PROCESSOR_COUNT = Runtime.getRuntime().availableProcessors();
}
