/*
 * Evaluates numeric and string audience filters against a value and returns a three-state Boolean,
 * where null means the filter could not be applied because it is unset, malformed or has no
 * matching case. compareNumber does the numeric work, and evaluateLong feeds it a long with zero
 * tolerance. matchString does text matching and upper-cases both sides for case-insensitive modes.
 * negateResult then flips a known result and passes null through. Each instance also wraps one
 * filter object whose kind decides how its accessors read it.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public final class AudienceFilterEvaluator {
    /**
     * 0 means source is read as an EventFilter; every other value makes the accessors below cast
     * it to PropertyFilter.
     */
    public final int kind;
    public final pb0 source;
    public Boolean booleanResultA;
    public Boolean booleanResultB;
    public Long longValueA;
    public Long longValueB;

    public AudienceFilterEvaluator(FilterContext listener, String callbackName, int bugPatternIndex,
                               pb0 value, int kind) {
        this.kind = kind;
        this.source = value;
    }

    /**
     * Returns null when there is no comparison type, the type is 1, an operand is missing or
     * non-numeric, or no case below applies. Type 5 reads a min/max pair; every other type reads
     * one comparison value.
     */
    public static Boolean compareNumber(BigDecimal value, NumberFilter filter, double tolerance) {
        WidgetUtils.checkNotNull(filter);
        if (filter.hasComparisonType() && filter.getComparisonType() != 1) {
            BigDecimal low;
            BigDecimal equalToValue;
            BigDecimal singleValue;
            if (filter.getComparisonType() == 5) {
                if (!filter.hasMinValue() || !filter.hasMaxValue()) return null;
            } else if (!filter.hasComparisonValue()) {
                return null;
            }
            singleValue = null;
            int operator = filter.getComparisonType();
            if (filter.getComparisonType() == 5) {
                // Both bounds must pass FilterUtils.isNumeric, and a NumberFormatException from
                // parsing either one also yields null instead of propagating.
                if (!FilterUtils.isNumeric(filter.getMinValue()) || !FilterUtils.isNumeric(filter.getMaxValue())) return null;
                try {
                    // For the range form, equalToValue holds the minimum and low holds the
                    // maximum; case 4 reads them in that order.
                    equalToValue = new BigDecimal(filter.getMinValue());
                    low = new BigDecimal(filter.getMaxValue());
                } catch (NumberFormatException e) {
                    return null;
                }
            } else {
                if (!FilterUtils.isNumeric(filter.getComparisonValue())) return null;
                try {
                    singleValue = new BigDecimal(filter.getComparisonValue());
                    equalToValue = null;
                    low = null;
                } catch (NumberFormatException e) {
                    return null;
                }
            }

            if (operator == 5) {
                if (equalToValue == null) return null;
            } else if (singleValue == null) return null;

            // The switch label comes from FilterSwitchMap.comparisonTypes indexed through
            // StringUtils.toIndex, not from the raw operator value.
            switch (FilterSwitchMap.comparisonTypes[StringUtils.toIndex(operator)]) {
                case 1:
                    if (singleValue != null) {
                        // Cases 1 and 2 are strict: true only when value is below (case 1) or
                        // above (case 2) the comparison value, so equality gives false.
                        return !(value.compareTo(singleValue) >= 0);
                    }
                    break;
                case 2:
                    if (singleValue != null) {
                        return !(value.compareTo(singleValue) <= 0);
                    }
                    break;
                case 3:
                    if (singleValue != null) {
                        // A non-zero tolerance makes the match an open band of two tolerances
                        // either side; value 10 with tolerance 0.5 gives bounds 9 and 11, so 10.9
                        // is true and 9 or 11 is false.
                        if (tolerance != 0.0D) {
                            BigDecimal deviance = new BigDecimal(tolerance);
                            BigDecimal lowerBound = singleValue.subtract(deviance.multiply(new BigDecimal(2)));
                            if (value.compareTo(lowerBound) <= 0) return false;
                            return !(value.compareTo(singleValue.add(deviance.multiply(new BigDecimal(2)))) >= 0);
                        }
                        // With zero tolerance, compareTo ignores scale, so 2.0 matches 2.00.
                        return !(value.compareTo(singleValue) != 0);
                    }
                    break;
                case 4:
                    if (equalToValue != null) {
                        // The range is inclusive: with min 1 and max 5, the values 1 and 5 are
                        // true and 5.01 is false.
                        return !(value.compareTo(equalToValue) < 0) && !(value.compareTo(low) > 0);
                    }
                    break;
            }
        }
        return null;
    }

    /**
     * The long converts exactly to a BigDecimal, and tolerance 0 makes case 3 exact equality; any
     * NumberFormatException that escapes becomes null.
     */
    public static Boolean evaluateLong(long value, NumberFilter comparison) {
        try {
            return compareNumber(new BigDecimal(value), comparison, 0.0D);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * A null value gives null before the filter is examined, as does type 1 or a missing type.
     * Case-insensitive modes upper-case the value and the expressions with the English locale
     * rather than comparing ignoring case.
     */
    public static Boolean matchString(String value, StringFilter match, MeasurementLogger listener) {
        WidgetUtils.checkNotNull(match);
        if (value == null) return null;

        if (match.hasMatchType() && match.getMatchType() != 1) {
            if (match.getMatchType() == 7) {
                if (match.getExpressionListCount() == 0) {
                    return null;
                }
            } else if (!match.hasExpression()) {
                return null;
            }

            int op = match.getMatchType();
            boolean caseSensitive = match.isCaseSensitive();
            // The expression stays as written when matching is case-sensitive, for regex type 2,
            // which handles case with pattern flags, and for list type 7, which reads the list
            // instead.
            String matchString = (caseSensitive || op == 2 || op == 7) ? match.getExpression() : match.getExpression().toUpperCase(Locale.ENGLISH);
            List<String> values;
            if (match.getExpressionListCount() == 0) {
                values = null;
            } else {
                values = match.getExpressionList();
                // A case-insensitive list is copied into a new upper-cased, unmodifiable list, and
                // the filter's own list is left untouched.
                if (!caseSensitive) {
                    ArrayList<String> upperValues = new ArrayList<>(values.size());
                    for (String item : values) {
                        upperValues.add(item.toUpperCase(Locale.ENGLISH));
                    }
                    values = Collections.unmodifiableList(upperValues);
                }
            }
            String pattern = (op == 2) ? matchString : null;

            // List type 7 needs a non-empty list; every other type needs an expression.
            if ((op == 7) ? (values == null || values.isEmpty()) : matchString == null) return null;

            // Regex type 2 keeps the value's original casing, since its pattern flags handle case.
            if (!caseSensitive && op != 2) value = value.toUpperCase(Locale.ENGLISH);
            switch (FilterSwitchMap.matchTypes[StringUtils.toIndex(op)]) {
                case 1:
                    if (pattern == null) return null;
                    try {
                        // 66 is Pattern.CASE_INSENSITIVE (2) plus UNICODE_CASE (64). matches()
                        // requires the whole value to match, not just a substring.
                        int flags = caseSensitive ? 0 : 66;
                        return Pattern.compile(pattern, flags).matcher(value).matches();
                    } catch (PatternSyntaxException e) {
                        // An invalid pattern is logged as a warning with its text and yields null
                        // rather than false.
                        listener.warningLog.log(pattern, "Invalid regular expression in REGEXP audience filter. expression");
                        return null;
                    }
                case 2:
                    return value.startsWith(matchString);
                case 3:
                    return value.endsWith(matchString);
                case 4:
                    return value.contains(matchString);
                case 5:
                    return value.equals(matchString);
                case 6:
                    // Membership is by whole string: with a case-insensitive list ["ab"], the
                    // value "Ab" becomes "AB" and matches the upper-cased entry.
                    return (values == null) ? null : values.contains(value);
            }
        }
        return null;
    }

    /**
     * Null stays null; otherwise the result is XORed with negate, so true with negate gives false
     * and false with negate gives true.
     */
    public static Boolean negateResult(Boolean result, boolean negate) {
        return (result == null) ? null : (result != negate);
    }

    /**
     * Kind 0 reads the id from an EventFilter; any other kind casts source to PropertyFilter,
     * which throws ClassCastException if source is not one.
     */
    public final int getIndex() {
        switch (kind) {
            case 0: return ((EventFilter) source).getFilterId();
            default: return ((PropertyFilter) source).getFilterId();
        }
    }

    public final boolean isDefaultFlag() {
        switch (kind) {
            case 0: return false;
            default: return true;
        }
    }

    /**
     * Only kind 0 can report true, and it takes the value from the EventFilter's session-scoped
     * flag.
     */
    public final boolean isEnabled() {
        switch (kind) {
            case 0: return ((EventFilter) source).isSessionScoped();
            default: return false;
        }
    }
}
