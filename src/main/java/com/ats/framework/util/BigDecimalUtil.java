package com.ats.framework.util;

import com.google.common.base.Function;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;

/**
 * Funções para facilitar o uso de {@link BigDecimal}
 */
public class BigDecimalUtil {

    /**
     * These have scale 2, so the results print with two decimals.
     */
    public static final BigDecimal ZERO = BigDecimal.ZERO.setScale(2);
    public static final BigDecimal CEM = new BigDecimal(100).setScale(2);
    public static final BigDecimal UM_CENTESIMO = new BigDecimal("0.01");
    public static final int QUANTIDADE_ESCALA = 6;
    public static final BigDecimal QUANTIDADE_ZERO = BigDecimal.ZERO.setScale(QUANTIDADE_ESCALA);
    public static final int VALOR_UNITARIO_ESCALA = 4;
    public static final BigDecimal VALOR_UNITARIO_ZERO = BigDecimal.ZERO.setScale(VALOR_UNITARIO_ESCALA);
    /**
     * Adapter for Guava transformations. A null input maps to ZERO.
     */
    public static final Function<Number, BigDecimal> FUNCAO_CURRENCY = new Function<Number, BigDecimal>() {

        @Override
        public BigDecimal apply(final Number n) {
            return currency(n);
        }

    };

    private BigDecimalUtil() {
    }

    /**
     * @return valor normalizado para duas casas decimais
     */
    public static BigDecimal currency(final BigDecimal n) {
        return n == null ? ZERO : valueOf(n, 2);
    }

    /**
     * @return valor normalizado para duas casas decimais
     */
    public static BigDecimal currency(final Number d) {
        // Number arguments go through double, so a BigDecimal passed with static type Number takes
        // this path and not the BigDecimal overload.
        return d == null ? ZERO : valueOf(d, 2);
    }
    
    /**
     * @return valor normalizado para a quantidade de casas decimais informada
     */
    public static BigDecimal currency(final Number d, final int quantidadeDecimais) {
        return d == null ? ZERO : valueOf(d, quantidadeDecimais);
    }

    /**
     * @return valor normalizado para seis casas decimais
     */
    public static BigDecimal quantity(final BigDecimal n) {
        return n == null ? QUANTIDADE_ZERO : valueOf(n, QUANTIDADE_ESCALA);
    }

    /**
     * @return valor normalizado para seis casas decimais
     */
    public static BigDecimal quantity(final Number d) {
        return d == null ? QUANTIDADE_ZERO : valueOf(d, QUANTIDADE_ESCALA);
    }

    /**
     * @return valor normalizado para quatro casas decimais
     */
    public static BigDecimal unitaryPrice(final BigDecimal n) {
        return n == null ? VALOR_UNITARIO_ZERO : valueOf(n, VALOR_UNITARIO_ESCALA);
    }

    /**
     * @return valor normalizado para quatro casas decimais
     */
    public static BigDecimal unitaryPrice(final Number d) {
        return d == null ? VALOR_UNITARIO_ZERO : valueOf(d, VALOR_UNITARIO_ESCALA);
    }

    /**
     * @return valor percentual do montante, ajustado para duas casas decimais
     */
    public static BigDecimal percent(final BigDecimal n) {
        return currency(n);
    }

    /**
     * @return valor percentual do montante em {@link BigDecimal}, ajustado para duas casas decimais
     */
    public static BigDecimal percent(final Number d) {
        return currency(d);
    }

    /**
     * @return percentual no montante solicitado
     * @example {@code BigDecimalUtil.percent(new BigDecimal("9000"),new BigDecimal("23.45"))} retornará 2111.
     * <code>(9000*23.45)/100</code>
     */
    public static BigDecimal percent(final BigDecimal base, final BigDecimal percentual) {
        // If either value is null, base is returned unchanged, which may be null.
        if (base == null || percentual == null) {
            return base;
        } else {
            // The result keeps base's scale. Example: 9000 × 23.45 = 211050.00, divided by 100.00
            // gives 2110.50, which rounds to 2111.
            return base.multiply(percentual).divide(CEM, RoundingMode.HALF_UP).setScale(base.scale(), RoundingMode.HALF_UP);
        }
    }

    public static BigDecimal percent(final BigDecimal base, final Number percentual) {
        return percent(base, percent(percentual));
    }

    /**
     * @return {@code base - (base * percentualDesconto / 100)}, mantendo a mesma quantidade de decimais de
     * {@code base}; percentual nulo retorna {@code base}
     */
    public static BigDecimal discountPercent(final BigDecimal base, final BigDecimal percentual) {
        // Takes the remaining share. Example: base 200.00 with 15 gives 200.00 × 85.00 / 100 =
        // 170.00.
        return percentual == null ? base : percent(base, CEM.subtract(percentual));
    }

    public static BigDecimal discountPercent(final BigDecimal base, final Number percentual) {
        // A Number percentage is first rounded to two decimals.
        return percentual == null ? base : discountPercent(base, percent(percentual));
    }

    /**
     * @return percentual {@code valor} em relação ao total {@code base}
     */
    public static BigDecimal percentOf(final BigDecimal valor, final BigDecimal base) {
        // A null or zero base yields ZERO instead of a division by zero. valor must not be null.
        // Example: 25 of 200 gives 12.50.
        return isEmpty(base) ? ZERO : valor.multiply(CEM).divide(base, 2, RoundingMode.HALF_UP);
    }

    public static BigDecimal proportion(final BigDecimal y, final BigDecimal a, final BigDecimal b, final int escala) {
        // b must not be zero. The result has escala decimals.
        return y.multiply(a).divide(b, escala, RoundingMode.HALF_UP);
    }

    public static BigDecimal valueOf(final BigDecimal n) {
        return n;
    }

    /**
     * Converte número em texto no formato brasileiro (ponto como separador de milhar e vírgula como
     * separador decimal).
     */
    public static BigDecimal valueOf(String s) {
        if (s == null) {
            return null;
        } else {
            // Every dot is dropped as a thousands separator, so "1.234,56" becomes 1234.56 but
            // "1.5" becomes 15. Text that is not numeric throws NumberFormatException.
            s = s.replace(".", "").replace(",", ".");
            return new BigDecimal(s);
        }
    }

    public static BigDecimal valueOf(final BigDecimal n, final int decimais) {
        if (n == null)
            return null;
        else if (n.scale() != decimais) {
            return n.setScale(decimais, RoundingMode.HALF_UP);
        } else {
            return n;
        }
    }

    /**
     * Arredonda o número com quatro decimais adicionais e depois arredonda para a
     * escala solicitada
     *
     * @return representação de {@code n} com o número de casas decimais
     * solicitado
     */
    public static BigDecimal valueOf(final Number n, final int decimais) {
        if (n == null) {
            return null;
        } else {
            // new BigDecimal(double) keeps the exact binary value, which is why it is rounded
            // twice. Example: 1.005 is stored as 1.00499999…, rounds to 1.005000 and then to 1.01;
            // a single rounding would give 1.00.
            return new BigDecimal(n.doubleValue()).setScale(decimais + 4, RoundingMode.HALF_UP).setScale(decimais, RoundingMode.HALF_UP);
        }
    }

    public static int compare(final BigDecimal n1, final BigDecimal n2) {
        // compareTo ignores scale, so 1.0 and 1.00 compare as equal. Neither argument may be null.
        return n1.compareTo(n2);
    }

    public static int compare(final BigDecimal n1, final Number d2) {
        // d2 is rounded to n1's scale before the comparison, so 1.00 equals 1.004.
        return n1.compareTo(valueOf(d2, n1.scale()));
    }

    public static int compare(final Number d1, final BigDecimal n2) {
        return valueOf(d1, n2.scale()).compareTo(n2);
    }

    public static boolean equals(final BigDecimal n1, final BigDecimal n2) {
        // The values are compared numerically only when meioNulo returns null.
        final Boolean b = NullUtil.meioNulo(n1, n2);
        return b == null ? compare(n1, n2) == 0 : b;
    }

    public static boolean equals(final BigDecimal n1, final Number d2) {
        final Boolean b = NullUtil.meioNulo(n1, d2);
        return b == null ? compare(n1, d2) == 0 : b;
    }

    public static boolean equals(final Number d1, final BigDecimal n2) {
        final Boolean b = NullUtil.meioNulo(d1, n2);
        return b == null ? compare(d1, n2) == 0 : b;
    }

    public static boolean isPositive(final BigDecimal n) {
        // Nulls count as neither positive, negative nor zero. The scale of ZERO does not affect
        // the comparison.
        if (n != null && n.compareTo(ZERO) > 0) {
            return true;
        }
        return false;
    }

    public static boolean isNegative(final BigDecimal n) {
        if (n != null && n.compareTo(ZERO) < 0) {
            return true;
        }
        return false;
    }

    public static boolean isZero(final BigDecimal n) {
        if (n != null && n.compareTo(ZERO) == 0) {
            return true;
        }
        return false;
    }

    /**
     * @return {@code true} se <strong>n</strong> é nulo, senão {@code false}
     */
    public static boolean isNull(final BigDecimal n) {
        if (n == null) {
            return true;
        }
        return false;
    }

    public static boolean isEmpty(final BigDecimal n) {
        if (isNull(n) || isZero(n)) {
            return true;
        }
        return false;
    }

    public static boolean maiorQueZero(final BigDecimal n) {
        if (!isNull(n) && !isZero(n) && isPositive(n)) {
            return true;
        }
        return false;
    }

    public static boolean percentualMaiorQueCem(final BigDecimal n) {
        // percent rounds to two decimals first, so 100.004 does not count as greater than 100.
        if (maiorQueZero(n) && percent(n).compareTo(CEM) > 0) {
            return true;
        }
        return false;
    }

    public static String format(final BigDecimal n) {
        // Formats with n's own scale. n must not be null.
        return format(n, n.scale());
    }

    public static String format(final BigDecimal n, final int decimais) {
        return ((NumberFormat) NumberUtil.getFormat(decimais).clone()).format(n);
    }

    /**
     * A null value is formatted as ZERO.
     */
    public static String formatCurrency(final Number n) {
        return format(currency(n));
    }

    public static String formatPercent(final Number n) {
        return format(percent(n));
    }

    public static BigDecimal add(final BigDecimal... ns) {
        // Null items are skipped. With no non-null items the result is BigDecimal.ZERO at scale 0.
        // Otherwise the result takes the largest scale among the items, e.g. 1.5 + 2.25 = 3.75.
        BigDecimal total = BigDecimal.ZERO;
        for (final BigDecimal n : ns) {
            if (n != null) {
                total = total.add(n);
            }
        }
        return total;
    }

}
