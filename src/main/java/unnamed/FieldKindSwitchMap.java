/*
 * A table from FieldKind ordinals to switch case numbers, sized to the number of constants.
 * Ordinal 1 maps to 1, 3 to 2, 2 to 3 and 0 to 4; any further entries stay 0.
 */
package unnamed;

public abstract class FieldKindSwitchMap {
    public static final int[] $SwitchMap$unnamed$FieldKind = new int[FieldKind.values().length];

    static {
        try {
            $SwitchMap$unnamed$FieldKind[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$FieldKind[3] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$FieldKind[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$FieldKind[0] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
