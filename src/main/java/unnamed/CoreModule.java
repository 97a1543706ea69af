/*
 * Empty final class whose only role is implementing the ModuleMarker interface.
 */
package unnamed;

public final class CoreModule implements ModuleMarker {}
