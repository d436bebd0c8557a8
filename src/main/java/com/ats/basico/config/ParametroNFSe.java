/*
 * Declares per-Filial settings as a parameter interface named "nfse". Each getter takes a Filial
 * and carries a @ParameterProperty with local = true, a storage type and, for most, a default
 * given as a string. The matching setter takes the new value and the same Filial. Every method is
 * @Transactional, so a call made through a Spring transactional proxy runs inside a transaction.
 */
package com.ats.basico.config;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.AmbienteNFe;
import com.ats.basico.model.pojo.enumeration.TipoTributacaoIssqn;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;
import com.ats.framework.parameters.annotations.ParameterProperty.ParameterPropertyType;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "nfse")
public interface ParametroNFSe {

    @ParameterProperty(local = true, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "true")
    @Transactional
    Boolean getUtilizaNFSe(Filial filial);

    @Transactional
    void setUtilizaNFSe(Boolean utilizaNFSe, Filial filial);

    /**
     * Enum defaults are written as the constant's name, here HOMOLOGACAO of AmbienteNFe, so
     * renaming that constant leaves this string pointing at nothing.
     */
    @ParameterProperty(local = true, tipo = ParameterPropertyType.ENUM, valorDefault = "HOMOLOGACAO")
    @Transactional
    AmbienteNFe getAmbienteNFSe(Filial filial);

    @Transactional
    void setAmbienteNFSe(AmbienteNFe ambienteNFSe, Filial filial);

    /**
     * The default is the name of the TipoTributacaoIssqn constant EXIGIVEL.
     */
    @ParameterProperty(local = true, tipo = ParameterPropertyType.ENUM, valorDefault = "EXIGIVEL")
    @Transactional
    TipoTributacaoIssqn getTipoTributacaoIssqn(Filial filial);

    @Transactional
    void setTipoTributacaoIssqn(TipoTributacaoIssqn tipoTributacaoIssqn, Filial filial);

    @ParameterProperty(local = true, tipo = ParameterPropertyType.STRING, valorDefault = "A")
    @Transactional
    String getSerieNFSe(Filial filial);

    @Transactional
    void setSerieNFSe(String setSerieNFSe, Filial filial);

    /**
     * Neither DOUBLE threshold, this one or getValorMinimoPisCofinsCsll, declares a valorDefault,
     * unlike the BOOLEAN, ENUM and STRING properties here.
     */
    @ParameterProperty(local = true, tipo = ParameterPropertyType.DOUBLE)
    @Transactional
    Double getValorMinimoIrrf(Filial filial);

    @Transactional
    void setValorMinimoIrrf(Double setValorMinimoIrrf, Filial filial);

    @ParameterProperty(local = true, tipo = ParameterPropertyType.DOUBLE)
    @Transactional
    Double getValorMinimoPisCofinsCsll(Filial filial);

    @Transactional
    void setValorMinimoPisCofinsCsll(Double valorMinimoPisCofinsCsll, Filial filial);

    /**
     * Unlike getUtilizaNFSe, which defaults to "true", this flag defaults to "false".
     */
    @ParameterProperty(local = true, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false")
    @Transactional
    Boolean getUtilizarDescricaoEstendida(Filial filial);

    @Transactional
    void setUtilizarDescricaoEstendida(Boolean utilizarDescricaoEstendida, Filial filial);


}
