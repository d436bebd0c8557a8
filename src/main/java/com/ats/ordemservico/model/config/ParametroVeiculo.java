/*
 * Declares the "veiculo" parameter group: two Boolean properties, each a @Transactional getter
 * carrying its @ParameterProperty metadata plus a matching setter.
 */
package com.ats.ordemservico.model.config;

import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "veiculo")
public interface ParametroVeiculo {

    /**
     * The default is written in upper case: TRUE here, FALSE for the chassi property below.
     */
    @Transactional
    @ParameterProperty(local = false, tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "TRUE")
    Boolean getPlacaObrigatoria();
    
    @Transactional
    void setPlacaObrigatoria(Boolean veiculo);
    

    @Transactional
    @ParameterProperty(local = false, tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "FALSE")
    Boolean getChassiObrigatorio();
    
    @Transactional
    void setChassiObrigatorio(Boolean chassiObrigatorio);
}
