/*
 * Holds only one shared SentinelState, created with this class name and 3.
 */
package unnamed;

public abstract class PhoneskyVerificationUtils {
    public static final SentinelState logger = new SentinelState("PhoneskyVerificationUtils", 3);
}
