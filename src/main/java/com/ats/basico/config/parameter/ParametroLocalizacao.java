/*
 * Declares the "localizacao" parameter group: a global mask string with a transactional getter and
 * setter.
 */
package com.ats.basico.config.parameter;

import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "localizacao")
public interface ParametroLocalizacao {

    /**
     * beanMetodo points the property at localizacaoBO.podeMudarMascaraLocalizacao; the default
     * mask applies until one is saved.
     */
    @ParameterProperty(nome = "mascara", local = false, valorDefault = "##.####.#####", beanMetodo = "localizacaoBO.podeMudarMascaraLocalizacao")
    @Transactional
    String getMascara();

    @Transactional
    void setMascara(String mascara);
}
