/*
 * Marker interface adding no members beyond those of BaseCallbacks.
 */
package unnamed;

public interface DataSource2 extends BaseCallbacks {}
