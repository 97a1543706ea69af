/*
 * Gives one ValueVerifier per integer check, chosen by kind. The static block creates eight shared
 * instances, and isValueValid switches on kind. Kinds 1, 2, 4, 5 and 6 accept fixed closed ranges.
 * Kind 0, kind 3 and the default branch pass the value to an Easing lookup and accept any value it
 * maps to a non-zero code.
 */
package unnamed;

public final class IntValidator implements ValueVerifier {
    public static final IntValidator CHECK_KIND;
    public static final IntValidator CHECK_FORMAT;
    public static final IntValidator CHECK_STATUS;
    public static final IntValidator CHECK_RANGE_0_TO_1;
    public static final IntValidator CHECK_RANGE_0_TO_2;
    public static final IntValidator CHECK_RANGE_0_TO_5;
    public static final IntValidator CHECK_RANGE_0_TO_6;
    public static final IntValidator CHECK_RANGE_1_TO_2;
    public final int kind;

    static {
        CHECK_KIND = new IntValidator(0);
        CHECK_RANGE_0_TO_6 = new IntValidator(1);
        CHECK_RANGE_0_TO_2 = new IntValidator(2);
        CHECK_FORMAT = new IntValidator(3);
        CHECK_RANGE_0_TO_5 = new IntValidator(4);
        CHECK_RANGE_0_TO_1 = new IntValidator(5);
        CHECK_RANGE_1_TO_2 = new IntValidator(6);
        CHECK_STATUS = new IntValidator(7);
    }

    public IntValidator(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean isValueValid(int intValue) {
        switch (kind) {
            case 0:
                // A lookup result of 0 rejects the value, and any other result accepts it.
                return Easing.codeForKind(intValue) != 0;
            case 1:
                switch (intValue) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        return true;
                    default:
                        return false;
                }
            case 2:
                return intValue == 0 || intValue == 1 || intValue == 2;
            case 3:
                return Easing.codeForFormat(intValue) != 0;
            case 4:
                return intValue == 0 || intValue == 1 || intValue == 2 || intValue == 3 || intValue == 4 || intValue == 5;
            case 5:
                return intValue == 0 || intValue == 1;
            case 6:
                return intValue == 1 || intValue == 2;
            // Kind 7, CHECK_STATUS, and any kind above 7 land here.
            default:
                return Easing.codeForStatus(intValue) != 0;
        }
    }
}
