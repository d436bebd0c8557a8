/*
 * Declares the "relacionamentoGrade" parameter group: a boolean usaGrade read and written per
 * Filial.
 */
package com.ats.basico.config.parameter;

import static com.ats.framework.parameters.annotations.ParameterProperty.ParameterPropertyType.BOOLEAN;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "relacionamentoGrade")
public interface ParametroRelacionamentoGrade {

    /**
     * Unlike the other groups, this one is local = true, and both accessors take the Filial the
     * value belongs to; the default is true.
     */
    @ParameterProperty(tipo = BOOLEAN, nome = "usaGrade", valorDefault = "true", local = true)
    @Transactional
    Boolean getUsaRelacionamentoGrade(Filial filial);

    /**
     * The value comes first and the Filial second, the reverse of how the getter is read.
     */
    @Transactional
    void setUsaRelacionamentoGrade(Boolean usaGrade, Filial filial);
}
