/*
 * Declares the "acabado" parameter group: one global boolean, obrigarRefFabrEfornec, with a getter
 * and a setter that each run in a transaction.
 */
package com.ats.basico.config.parameter;

import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;
import com.ats.framework.parameters.annotations.ParameterProperty.ParameterPropertyType;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "acabado")
public interface ParametroAcabado {

    /**
     * The default is the string "false", so the getter yields false until a value is stored.
     */
    @ParameterProperty(nome = "obrigarRefFabrEfornec", tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false", local = false)
    @Transactional
    Boolean getObrigarRefFabrEfornec();

    @Transactional
    void setObrigarRefFabrEfornec(Boolean obrigarRefFabrEfornec);
}
