/*
 * Evaluates audience filter conditions against one value and returns true, false, or null when the
 * filter cannot be applied. Numeric inputs become BigDecimal and go through evaluateNumeric, which
 * checks the NumericFilterSpec, parses its bound strings and compares. evaluateString checks a
 * StringFilterSpec, may fold the pattern, list and input to upper case, and then matches.
 * applyNegation inverts a result and passes null through, so an undecided filter stays undecided.
 */
package analytics.service;

import measurement.NumericFilterSpec;
import measurement.StringFilterSpec;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public abstract class AudienceFilter {

    public abstract boolean isNegated();
    public abstract int getOperator();
    public abstract boolean hasRequiredValue();

    public final String key;
    public final int index;
    public Boolean bValue;
    public Boolean duplicate;

    public Long lValue;
    public Long duplicateLValue;

    public AudienceFilter(final String key, final int index) {
        this.key = key;
        this.index = index;
    }

    /**
     * Works as an exclusive-or: with negation on, true becomes false and false becomes true; with
     * negation off, the match is returned as is. A null match stays null.
     */
    public static Boolean applyNegation(final Boolean match, final boolean negationEnabled) {
        if (match == null) {
            return null;
        }
        else {
            return match != negationEnabled;
        }
    }

    /**
     * The long is wrapped exactly and compared with zero epsilon, so equality is exact.
     */
    public static Boolean evaluateLong(final long compareValue, final NumericFilterSpec filterSpec) {
        try {
            return evaluateNumeric(new BigDecimal(compareValue), filterSpec, 0.0D);
        }
        catch (NumberFormatException ignored) {
            return null;
        }
    }

    /**
     * Text that NumberUtils.isNumeric rejects yields null without parsing, and a
     * NumberFormatException from accepted text also yields null.
     */
    public static Boolean evaluateNumericString(final String s, final NumericFilterSpec numericFilterSpec) {
        if (!NumberUtils.isNumeric(s)) {
            return null;
        }
        try {
            return evaluateNumeric(new BigDecimal(s), numericFilterSpec, 0.0D);
        }
        catch (NumberFormatException ignored) {
            return null;
        }
    }

    /**
     * Gives null whenever the spec is incomplete or a bound does not parse; otherwise true or
     * false from comparing against the bound or bounds chosen by operator G().
     */
    public static Boolean evaluateNumeric(final BigDecimal compareValue, final NumericFilterSpec filterSpec, final double epsilon) {
        Objects.requireNonNull(filterSpec, "null reference");

        // For any result, B() must be set and G() must not be 1; operator 5 also needs both F()
        // and E(), and every other operator needs C().
        if (!filterSpec.B() || filterSpec.G() == 1) {
            return null;
        }
        if (filterSpec.G() == 5) {
            if (!filterSpec.F() || !filterSpec.E()) {
                return null;
            }
        }
        else if (!filterSpec.C()) {
            return null;
        }

        final int g = filterSpec.G();
        final int n = filterSpec.G();
        BigDecimal value = null;
        BigDecimal bigDecimal2 = null;
        BigDecimal value2 = null;

        // Operator 5 reads two bounds, z() as the lower and y() as the upper; the others read one
        // bound from x().
        if (n == 5) {

            if (!NumberUtils.isNumeric(filterSpec.z())) {
                return null;
            }
            if (!NumberUtils.isNumeric(filterSpec.y())) {
                return null;
            }
            try {
                value2 = new BigDecimal(filterSpec.z());
                bigDecimal2 = new BigDecimal(filterSpec.y());
            }
            catch (NumberFormatException ignored) {
                return null;
            }
        }
        else {
            if (!NumberUtils.isNumeric(filterSpec.x())) {
                return null;
            }
            try {
                value = new BigDecimal(filterSpec.x());
            }
            catch (NumberFormatException ignored) {
                return null;
            }
        }

        if (g == 5 ? value2 == null : value == null) {
            return null;
        }

        // Dispatch on g - 1: 2 is less-than, 3 greater-than, 4 equality, 5 inclusive range; 1 and
        // unlisted values fall into case 0 and give null.
        switch (g - 1) {
            default: {}
            case 0: {
                return null;
            }
            case 1: {
                final BigDecimal bigDecimal5 = value;
                if (bigDecimal5 == null) {
                    return null;
                }
                return compareValue.compareTo(bigDecimal5) < 0;
            }
            case 2: {
                final BigDecimal bigDecimal6 = value;
                if (bigDecimal6 == null) {
                    return null;
                }
                return compareValue.compareTo(bigDecimal6) > 0;
            }
            case 3: {
                final BigDecimal bigDecimal7 = value;
                if (bigDecimal7 == null) {
                    return null;
                }

                boolean b;
                // A nonzero epsilon turns equality into an open band of width 2 epsilon each side:
                // bound 10 with epsilon 0.5 matches 9.5 and 10.9 but not 9 or 11.
                if (epsilon != 0.0) {
                    final BigDecimal o = new BigDecimal(epsilon);
                    b = !(compareValue.compareTo(bigDecimal7.subtract(o.multiply(new BigDecimal(2)))) <= 0 || compareValue.compareTo(bigDecimal7.add(o.multiply(new BigDecimal(2)))) >= 0);
                } else {
                    // compareTo ignores scale, so 10 and 10.00 count as equal here.
                    b = (bigDecimal7.compareTo(compareValue) == 0);
                }

                return b;
            }
            case 4: {

                final BigDecimal bigDecimal10 = value2;
                if (bigDecimal10 == null) {
                    return null;
                }
                final BigDecimal bigDecimal11 = bigDecimal2;
                if (bigDecimal11 == null) {
                    return null;
                }
                // Both ends are inclusive: with z() 1 and y() 5, both 1 and 5 match and 5.01 does
                // not; if z() exceeds y(), nothing matches.
                return compareValue.compareTo(bigDecimal10) >= 0 && compareValue.compareTo(bigDecimal11) <= 0;
            }
        }
    }

    /**
     * Returns null for a null input, an unset D(), operator 1 or an unlisted operator, operator 7
     * with v() zero or an empty list, other operators without C(), or an invalid regular
     * expression.
     */
    public static Boolean evaluateString(final String s, final StringFilterSpec stringFilterSpec, final MeasurementLogger measurementLogger) {
        Objects.requireNonNull(stringFilterSpec, "null reference");

        if (s != null) {
            if (stringFilterSpec.D()) {
                if (stringFilterSpec.E() == 1) {
                    return null;
                }
                if (stringFilterSpec.E() == 7) {
                    if (stringFilterSpec.v() == 0) {
                        return null;
                    }
                }
                else if (!stringFilterSpec.C()) {
                    return null;
                }

                final int e = stringFilterSpec.E();
                String upperCase;
                // Unless A() is set, case is folded with Locale.ENGLISH so the result does not
                // depend on the device locale. Patterns for operators 2 and 7 are left as given.
                if (!stringFilterSpec.A() && e != 2 && e != 7) {
                    upperCase = stringFilterSpec.y().toUpperCase(Locale.ENGLISH);
                }
                else {
                    upperCase = stringFilterSpec.y();
                }

                List zz = null;

                // Without A(), the list is copied into an unmodifiable upper-cased list, so "abc"
                // in the spec matches input "ABC".
                if (stringFilterSpec.v() != 0) {
                    zz = stringFilterSpec.z();
                    if (!stringFilterSpec.A()) {
                        final ArrayList list = new ArrayList(((List<String>) zz).size());

                        for (final String s2 : (List<String>) zz) {
                            list.add(s2.toUpperCase(Locale.ENGLISH));
                        }
                        zz = Collections.unmodifiableList(list);
                    }
                }

                String upperCase2;
                if (e == 2) {
                    upperCase2 = upperCase;
                }
                else {
                    upperCase2 = null;
                }

                if ((e == 7) ? (zz == null || zz.isEmpty()) : upperCase == null) {
                    return null;
                }

                String upperCase3;
                // Example: with A() unset, pattern "ab" becomes "AB" and input "Abc" becomes
                // "ABC", so operator 3 (prefix) gives true.
                if (stringFilterSpec.A() || e == 2) {
                    upperCase3 = s;
                }
                else {
                    upperCase3 = s.toUpperCase(Locale.ENGLISH);
                }

                switch (e - 1) {
                    default: {}
                    case 0: {
                        return null;
                    }
                    case 1: {
                        if (upperCase2 == null) {
                            return null;
                        }
                        int n;
                        if (true != stringFilterSpec.A()) {
                            n = 66;
                        }
                        else {
                            n = 0;
                        }
                        try {
                            // matches() requires the whole input to fit the expression, not just a
                            // substring.
                            return Pattern.compile(upperCase2, n).matcher(upperCase3).matches();
                        }
                        catch (PatternSyntaxException patternSyntaxException) {
                            // The warning is logged only when a logger is given, and the result is
                            // null rather than false.
                            if (measurementLogger != null) {
                                measurementLogger.warningLog.logWithArg("Invalid regular expression in REGEXP audience filter. expression", upperCase2);
                            }
                            return null;
                        }
                    }
                    case 2: {
                        return upperCase3.startsWith(upperCase);
                    }
                    case 3: {
                        return upperCase3.endsWith(upperCase);
                    }
                    case 4: {
                        return upperCase3.contains(upperCase);
                    }
                    case 5: {
                        return upperCase3.equals(upperCase);
                    }
                    case 6: {
                        if (zz == null) {
                            return null;
                        }
                        // Membership uses each element's equals, so it is exact after any
                        // upper-casing.
                        return zz.contains(upperCase3);
                    }
                }
            }
        }
        return null;
    }

}
