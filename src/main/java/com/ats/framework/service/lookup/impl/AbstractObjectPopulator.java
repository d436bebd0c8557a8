package com.ats.framework.service.lookup.impl;

import com.ats.framework.service.lookup.ObjectPopulator;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;

import java.util.Date;
import java.util.Map;

/**
 * Provê as funcionalidades básicas para a classe de populaçã de um objeto
 *
 * @param <T> o tipo para o qual a classe de populaçã colhe informações e retorna campos.
 */
public abstract class AbstractObjectPopulator<T> implements ObjectPopulator<T> {

    /**
     * Decodifica uma data contida em um Object para um objeto Date
     *
     * @param valor a data a ser decodificada
     * @return o objeto {@link java.util.Date Date} correspondente à data informada; {@code null} para um campo nulo ou vazio.
     */
    protected Date paraData(Object valor) {
        // Null or empty input yields null. The text is trimmed only after the emptiness check,
        // right before it goes to the date parser.
        return valor == null || NullUtil.isEmpty(valor.toString()) ? null : DateUtil.stringParaData(valor.toString().trim());
    }

    /**
     * Decodifica um número em um Object para um objeto Double
     *
     * @param valor o número a ser decodificado
     * @return o objeto {@link Double Double} correspondente ao número informado; {@code null} para um campo nulo ou vazio.
     */
    protected Double converteDouble(Object valor) {
        // Null or empty input yields null. Unlike paraData, the text goes to the localized number
        // parser without trimming.
        return valor == null || NullUtil.isEmpty(valor.toString()) ? null : NumberUtil.fromLocalizedString(valor.toString());
    }

    @Override
    public abstract void populaObjeto(T objeto, Map<String, ?> propriedades);

    @Override
    public abstract Map<String, Object> listaCampos(T objeto);
}
