/*
 * A final SheetBehavior with no additions; all its behaviour comes from the parent.
 */
package unnamed;

public final class DefaultSheetBehavior extends SheetBehavior {
}
