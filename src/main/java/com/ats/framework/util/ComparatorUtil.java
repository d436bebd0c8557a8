/*
 * Provides shared comparators for Integer, BigDecimal and String that pass each argument through
 * NullUtil before comparing, plus Guava natural orderings that place nulls first or last. The
 * static compare overloads delegate to the matching comparator, so callers get the same ordering
 * either way.
 */
package com.ats.framework.util;

import com.google.common.collect.Ordering;
import com.google.common.primitives.Ints;

import java.math.BigDecimal;
import java.util.Comparator;

public class ComparatorUtil {

    public static final Comparator<Integer> INTEGER = new Comparator<Integer>() {

        @Override
        public int compare(final Integer n1, final Integer n2) {
            return Ints.compare(NullUtil.integerNotNull(n1), NullUtil.integerNotNull(n2));
        }
    };

    public static final Comparator<BigDecimal> BIGDECIMAL = new Ordering<BigDecimal>() {

        @Override
        public int compare(final BigDecimal n1, final BigDecimal n2) {
            // BigDecimal.compareTo ignores scale, so 2.0 and 2.00 compare as equal here.
            return NullUtil.bigDecimalNotNull(n1).compareTo(NullUtil.bigDecimalNotNull(n2));
        }
    };

    public static final Comparator<String> STRING = new Ordering<String>() {

        @Override
        public int compare(final String n1, final String n2) {
            // String.compareTo is case-sensitive and orders by UTF-16 code unit, so "B" sorts
            // before "a".
            return NullUtil.stringNotNull(n1).compareTo(NullUtil.stringNotNull(n2));
        }
    };

    /**
     * These are raw comparators, so the elements must be mutually Comparable or the comparison
     * throws a ClassCastException.
     */
    public static final Comparator NULLS_FIRST = Ordering.natural().nullsFirst();
    public static final Comparator NULLS_LAST = Ordering.natural().nullsLast();

    private ComparatorUtil() {
    }

    public static int compare(final Integer n1, final Integer n2) {
        return INTEGER.compare(n1, n2);
    }

    public static int compare(final BigDecimal n1, final BigDecimal n2) {
        return BIGDECIMAL.compare(n1, n2);
    }

    public static int compare(final String s1, final String s2) {
        return STRING.compare(s1, s2);
    }
}
