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
        s = s.trim();
        NumberFormat format = NumberFormat.getNumberInstance(getDefaultLocale());
        ParsePosition parsePosition = new ParsePosition(0);
        Number retorno = format.parse(s, parsePosition);
        // Verifica se conseguiu ou não converter
        if (retorno == null || parsePosition.getIndex() != s.length()) {
            throw new NumberFormatException("\"" + s + "\" não é um valor numérico válido.");    
        }
        return retorno.doubleValue();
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
        String t = s.trim();
        DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(getDefaultLocale());
        format.setParseBigDecimal(true);
        ParsePosition parsePosition = new ParsePosition(0);
        Number retorno = format.parse(t, parsePosition);
        // Verifica se conseguiu ou não converter
        if (retorno == null || parsePosition.getIndex() != t.length()) {
            throw new NumberFormatException("\"" + t + "\" não é um valor numérico válido.");
        }
        return new BigDecimal(retorno.toString()).setScale(decimais, RoundingMode.HALF_UP);
    }

    /** Retorna o locale padrão para formatação */
    private static Locale getDefaultLocale() {
        return LOCALE;
    }
}
