/*
 * Converts form text to numbers and back using the pt-BR locale, grouping and, by default, exactly
 * two fraction digits. Parsing goes to NumberConverterUtil and yields a BigDecimal when the
 * component's "value" expression has a BigDecimal type, and a double otherwise. Formatting goes to
 * the inherited NumberConverter, but first the fraction digits are read once from the pattern;
 * setPattern clears that flag so a new pattern is read again. Every failure is logged and rethrown
 * as a ConverterException naming the component id.
 */
package com.ats.framework.faces.converter;

import com.ats.framework.faces.converter.util.NumberConverterUtil;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.ConverterException;
import javax.faces.convert.NumberConverter;

import org.apache.log4j.Logger;

/**
 * Converte valores entre String e Double ou BigDecimal
 */
@SuppressWarnings("serial")
public class AtsNumberConverter extends NumberConverter {
    private static final Logger logger = Logger.getLogger(AtsNumberConverter.class);

    private static final Locale LOCALE = new Locale("pt", "BR");

    /**
     * Captures the zeros and then the hashes after the last dot at the end of a pattern;
     * "#,##0.00##" gives "00" and "##", so min 2 and max 4 fraction digits.
     */
    private static final Pattern PATTERN_DECIMAIS_MASCARA = Pattern.compile("\\.(0*)(#*)$");

    /**
     * Set once verificaPattern has run for the current pattern, so the regex runs at most once per
     * pattern.
     */
    private boolean verificouPattern =  false;

    /**
     * Construtor padrão
     */
    public AtsNumberConverter() {
        setMinFractionDigits(2);
        setMaxFractionDigits(2);

        setLocale(LOCALE);
        setGroupingUsed(true);
    }

    @Override
    public Object getAsObject(FacesContext context, UIComponent component, String value) {
        logger.debug("Entrando em getAsObject(" + context + ", " + component + ", " + value + ")");
        try {
            // Blank input becomes null before the value expression is looked at.
            if (value == null || "".equals(value.trim())) {
                return null;
            }
            ValueExpression expressao = component.getValueExpression("value");
            // Without a value expression the type stays null and the value is parsed as a double.
            Class<?> tipo = expressao == null ? null : expressao.getType(context.getELContext());
            if (tipo != null && BigDecimal.class.isAssignableFrom(tipo)) {
                // The max fraction digits reflect the pattern only after getAsString has run. With
                // 2, "1.234,567" parses to 1234.567 and is rounded HALF_UP to 1234.57.
                return NumberConverterUtil.converteBigDecimal(value, getMaxFractionDigits());
            } else {
                return NumberConverterUtil.converteDouble(value);
            }
        } catch (Exception e) {
            String erro = "Erro ao realizar a conversão de dados do componente \"" + component.getId() + "\": "
                + e.getMessage();
            logger.warn(erro, e);
            throw new ConverterException(erro, e);
        }
    }

    @Override
    public String getAsString(FacesContext context, UIComponent component, Object obj) {
        logger.debug("Entrando em getAsString(" + context + ", " + component + ", " + obj + ")");
        try {
            // Must run before super.getAsString so the digits taken from the pattern apply to this
            // formatting.
            verificaPattern();
            return super.getAsString(context, component, obj);
        } catch (Exception e) {
            String erro = "Erro ao realizar a conversão de dados do componente \"" + component.getId() + "\": "
                + e.getMessage();
            logger.warn(erro, e);
            throw new ConverterException(erro, e);
        }
    }

    private void verificaPattern() {
        if (verificouPattern) {
            return;
        }

        if (getPattern() != null && !getPattern().trim().isEmpty()) {
            Matcher mat = PATTERN_DECIMAIS_MASCARA.matcher(getPattern().trim());
            // A pattern with no dot does not match, so the digits stay at their current values, 2
            // and 2 after construction.
            if (mat.find()) {
                setMinFractionDigits(mat.group(1).length());
                setMaxFractionDigits(mat.group(1).length() + mat.group(2).length());
            }
        }
        
        verificouPattern = true;
    }

    @Override
    public String getPattern() {
        return super.getPattern();
    }

    @Override
    public void setPattern(String pattern) {
        // Cleared before the new pattern is stored so the next getAsString reads its fraction
        // digits again.
        verificouPattern = false;
        super.setPattern(pattern);
    }    
}
