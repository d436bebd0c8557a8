package com.ats.framework.faces.converter.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * Utilidades para converters de númericos
 */
public class NumberConverterUtil {
    /** Locale padrão */
    private static final Locale LOCALE = new Locale("pt", "BR");

    /** Construtor privado pois essa é uma classe utilitária */
    private NumberConverterUtil() {
        /* não faz nada */
    }

    /**
     * Converte a String para Double
     * 
     * @param s
     *            String representando o número
     * 
     * @return Double correspondente ao número passado
     */
    public static double converteDouble(String s) {
        return converte(s, false).doubleValue();
    }

    /**
     * Converte a String para BigDecimal
     * 
     * @param s
     *            String representando o número
     * @param decimais
     *            Número de casas decimais a manter
     * 
     * @return BigDecimal correspondente ao número passado
     */
    public static BigDecimal converteBigDecimal(String s, int decimais) {
        return new BigDecimal(converte(s, true).toString()).setScale(decimais, RoundingMode.HALF_UP);
    }

    /** Converte a String inteira, como BigDecimal quando pedido, ou lança NumberFormatException */
    private static Number converte(String s, boolean bigDecimal) {
        s = s.trim();
        DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(getDefaultLocale());
        format.setParseBigDecimal(bigDecimal);
        ParsePosition parsePosition = new ParsePosition(0);
        Number retorno = format.parse(s, parsePosition);
        // Verifica se conseguiu ou não converter
        if (retorno == null || parsePosition.getIndex() != s.length()) {
            throw new NumberFormatException("\"" + s + "\" não é um valor numérico válido.");    
        }
        return retorno;
    }

    /** Retorna o locale padrão para formatação */
    private static Locale getDefaultLocale() {
        return LOCALE;
    }
}
