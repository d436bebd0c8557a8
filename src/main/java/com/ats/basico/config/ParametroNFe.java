/*
 * Declares per-Filial settings as a parameter interface named "nfe". Each getter takes a Filial
 * and is annotated with @ParameterProperty, giving local = true, a storage type and, where
 * present, a default string. Each setter takes the value first and the Filial second. All methods
 * are @Transactional, so calls through a Spring proxy run in a transaction.
 */
package com.ats.basico.config;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.AmbienteNFe;
import com.ats.basico.model.pojo.enumeration.ReferenciaEANNFe;
import com.ats.basico.model.pojo.enumeration.impressaoDANFE;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;
import com.ats.framework.parameters.annotations.ParameterProperty.ParameterPropertyType;
import com.ats.framework.util.enumeration.OrientacaoPagina;

import java.util.Date;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "nfe")
public interface ParametroNFe {

    @ParameterProperty(local = true, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "true")
    @Transactional
    Boolean getUtilizaNFe(Filial filial);

    @Transactional
    void setUtilizaNFe(Boolean utilizaNFe, Filial filial);

    @ParameterProperty(local = true, tipo = ParameterPropertyType.ENUM, valorDefault = "HOMOLOGACAO")
    @Transactional
    AmbienteNFe getAmbienteNFe(Filial filial);

    @Transactional
    void setAmbienteNFe(AmbienteNFe ambienteNFe, Filial filial);

    /**
     * The default RETRATO is the name of an OrientacaoPagina constant from the framework's util
     * enumeration package.
     */
    @ParameterProperty(local = true, tipo = ParameterPropertyType.ENUM, valorDefault = "RETRATO")
    @Transactional
    OrientacaoPagina getOrientacaoPagina(Filial filial);

    @Transactional
    void setOrientacaoPagina(OrientacaoPagina orientacaoPagina, Filial filial);

    /**
     * getModoScan defaults to "false", while getUtilizaNFe above defaults to "true".
     */
    @ParameterProperty(local = true, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false")
    @Transactional
    Boolean getModoScan(Filial filial);

    @Transactional
    void setModoScan(Boolean modoScan, Filial filial);

    /**
     * DATE_TIME maps to java.util.Date and declares no default. The setter's parameter is called
     * dataContingencia, but the property name comes from getDataHoraContingencia.
     */
    @ParameterProperty(local = true, tipo = ParameterPropertyType.DATE_TIME)
    @Transactional
    Date getDataHoraContingencia(Filial filial);

    @Transactional
    void setDataHoraContingencia(Date dataContingencia, Filial filial);

    /**
     * A STRING property with no default, unlike getSerieNFSe in ParametroNFSe, which defaults to
     * "A".
     */
    @ParameterProperty(local = true, tipo = ParameterPropertyType.STRING)
    @Transactional
    String getJustificativaContingencia(Filial filial);

    @Transactional
    void setJustificativaContingencia(String justificativaContingencia, Filial filial);

    /**
     * REFERENCIA_COMUM must match a ReferenciaEANNFe constant name.
     */
    @ParameterProperty(local = true, tipo = ParameterPropertyType.ENUM, valorDefault = "REFERENCIA_COMUM")
    @Transactional
    ReferenciaEANNFe getReferenciaEANNFe(Filial filial);

    @Transactional
    void setReferenciaEANNFe(ReferenciaEANNFe referenciaEANNFe, Filial filial);

    /**
     * The accessors keep the type's lowercase spelling, getimpressaoDANFE and setimpressaoDANFE,
     * so callers must use these exact names. The default CODIGO_PRODUTO is a constant name of that
     * enum.
     */
    @ParameterProperty(local = true, tipo = ParameterPropertyType.ENUM, valorDefault = "CODIGO_PRODUTO")
    @Transactional
    impressaoDANFE getimpressaoDANFE(Filial filial);

    @Transactional
    void setimpressaoDANFE(impressaoDANFE impressaoDANFE, Filial filial);
}
