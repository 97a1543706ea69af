/*
 * Enumerates three conditions: unmetered network, idle device and charging device.
 */
package unnamed;

public enum ConstraintKind {
    NETWORK_UNMETERED,
    DEVICE_IDLE,
    DEVICE_CHARGING
}
