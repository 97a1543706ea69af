/*
 * Holds one shared constant array of fifteen integer ids in ascending order; the array is public
 * and mutable, so its values stay fixed only while no caller writes to it.
 */
package unnamed;

public abstract class AttributeIdSet {
    public static final int[] ATTRIBUTE_IDS = new int[]{
            2130903091,
            2130903113,
            2130903147,
            2130903459,
            2130903466,
            2130903532,
            2130903533,
            2130903662,
            2130904049,
            2130904050,
            2130904052,
            2130904053,
            2130904054,
            2130904089,
            2130904307};
}
