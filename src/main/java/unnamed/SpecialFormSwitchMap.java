/*
 * Maps each SpecialForm constant's ordinal to a case number from 1 to 13 so that a switch can
 * branch on it. Ordinals of constants that are not listed stay 0.
 */
package unnamed;

public abstract class SpecialFormSwitchMap {
    public static final int[] $SwitchMap$unnamed$SpecialForm = new int[SpecialForm.values().length];

    static {
        // Each entry is filled in its own try block, so a constant missing at run time is skipped
        // with NoSuchFieldError and the rest of the table is still filled.
        try {
            $SwitchMap$unnamed$SpecialForm[SpecialForm.APPLY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SpecialForm[SpecialForm.BLOCK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SpecialForm[SpecialForm.BREAK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SpecialForm[SpecialForm.CASE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SpecialForm[SpecialForm.DEFAULT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SpecialForm[SpecialForm.CONTINUE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SpecialForm[SpecialForm.DEFINE_FUNCTION.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SpecialForm[SpecialForm.FN.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SpecialForm[SpecialForm.IF.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SpecialForm[SpecialForm.QUOTE.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SpecialForm[SpecialForm.RETURN.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SpecialForm[SpecialForm.SWITCH.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SpecialForm[SpecialForm.TERNARY.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
    }
}
