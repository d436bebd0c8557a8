/*
 * Converts enums to and from the "class name:constant" text made by EnumConverterUtil, so the enum
 * type comes from the text and not from the component. A null context or component throws inside
 * the try and so also ends as a ConverterException. A null value gives null in getAsObject and ""
 * in getAsString. Strings are returned unchanged, and any other non-enum object is rejected.
 */
package com.ats.framework.faces.converter;

import com.ats.framework.faces.converter.util.EnumConverterUtil;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;

import org.apache.log4j.Logger;

/**
 * Converte valores entre String e Enum
 */
public class EnumConverter implements Converter {
    private static final Logger logger = Logger.getLogger(EnumConverter.class);

    /**
     * Construtor padrão
     */
    public EnumConverter() {
        /* vazio */
    }

    public Object getAsObject(FacesContext context, UIComponent component, String value) {
        if (logger.isDebugEnabled()) {
            logger
                .debug("Entrando em getAsObject(" + context + "," + (component != null ? component + "(" + component.getId() + ")" : null) + "," + value + ")");
        }
        try {
            Object object = null;
            if (context == null || component == null) {
                // Thrown inside the try so the caller gets a ConverterException rather than a bare
                // NullPointerException.
                throw new NullPointerException();
            }
            if (value == null) {
                // Empty or blank text is not handled here; EnumConverterUtil.stringToEnum returns
                // null for it.
                return null;
            }
            object = EnumConverterUtil.stringToEnum(value);
            return object;
        } catch (Exception e) {
            String erro = "Erro ao realizar a conversão de dados do componente " + (component != null ? ("\"" + component.getId() + "\"") : null) + ": "
                + e.getMessage();
            logger.warn(erro, e);
            throw new ConverterException(erro, e);
        }
    }

    @SuppressWarnings("rawtypes")
    public String getAsString(FacesContext context, UIComponent component, Object value) {
        if (logger.isDebugEnabled()) {
            logger.debug("Entrando em getAsString(" + (context != null ? context + "(" + component.getId() + ")" : null) + "," + value + ")");
        }
        try {
            if (context == null || component == null) {
                throw new NullPointerException();
            }
            if (value == null) {
                return "";
            }
            if (value instanceof String) {
                // A String is passed through as-is, without checking that it names an enum
                // constant.
                return (String) value;
            }
            if (value instanceof Enum) {
                return EnumConverterUtil.enumToString((Enum) value);
            }
            // Wrapped by the catch below into a ConverterException that names the component.
            throw new IllegalArgumentException("Valor enumerado inválido: " + value);
        } catch (Exception e) {
            String erro = "Erro ao realizar a conversão de dados do componente " + (component != null ? ("\"" + component.getId() + "\"") : null) + ": "
                + e.getMessage();
            logger.warn(erro, e);
            throw new ConverterException(erro, e);
        }
    }
}
