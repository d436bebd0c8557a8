/*
 * Declares per-Filial settings as a parameter interface named "fatura". Every getter takes a
 * Filial and is annotated with criarSeNaoExistir = false and local = true. Each setter takes the
 * value and the same Filial. The stored values mix entity references typed PERSISTENT, a BOOLEAN
 * flag and TEXT strings. Every method is @Transactional, so a call through a Spring proxy runs in
 * a transaction.
 */
package com.ats.basico.config;

import static com.ats.framework.parameters.annotations.ParameterProperty.ParameterPropertyType.BOOLEAN;
import static com.ats.framework.parameters.annotations.ParameterProperty.ParameterPropertyType.PERSISTENT;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Formula;
import com.ats.basico.model.pojo.ModeloImpressaoMatricial;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;
import com.ats.framework.parameters.annotations.ParameterProperty.ParameterPropertyType;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "fatura")
public interface ParametroPorFilialFatura {

    /**
     * PERSISTENT properties name a component in boPersistent, here "formulaBO", instead of giving
     * a valorDefault. getFormulaPrecoVenda uses the same component for the second Formula.
     */
    @ParameterProperty(criarSeNaoExistir = false, local = true, tipo = PERSISTENT, boPersistent = "formulaBO")
    @Transactional
    Formula getFormulaPrecoCusto(Filial filial);

    @Transactional
    void setFormulaPrecoCusto(Formula formulaPrecoCusto, Filial filial);

    @ParameterProperty(criarSeNaoExistir = false, local = true, tipo = PERSISTENT, boPersistent = "formulaBO")
    @Transactional
    Formula getFormulaPrecoVenda(Filial filial);

    @Transactional
    void setFormulaPrecoVenda(Formula formulaPrecoVenda, Filial filial);

    /**
     * The only getter here with a valorDefault. It declares "false" while still setting
     * criarSeNaoExistir = false.
     */
    @ParameterProperty(criarSeNaoExistir = false, local = true, tipo = BOOLEAN, valorDefault = "false")
    @Transactional
    Boolean getUsaDDI(Filial filial);

    @Transactional
    void setUsaDDI(Boolean usaDDI, Filial filial);

    /**
     * getModeloCarne returns a ModeloImpressaoMatricial and names "modeloImpressaoMatricialBO" as
     * its component, unlike the two Formula getters, which name "formulaBO".
     */
    @ParameterProperty(criarSeNaoExistir = false, local = true, tipo = PERSISTENT, boPersistent = "modeloImpressaoMatricialBO")
    @Transactional
    ModeloImpressaoMatricial getModeloCarne(Filial filial);

    @Transactional
    void setModeloCarne(ModeloImpressaoMatricial modeloCarne, Filial filial);

    /**
     * These strings use the TEXT type, where ParametroNFe uses STRING. This one writes the type
     * fully qualified, while the two below go through the imported nested enum.
     */
    @ParameterProperty(criarSeNaoExistir = false, local = true, tipo= ParameterProperty.ParameterPropertyType.TEXT)
    @Transactional
    String getMsgDominio(Filial filial);

    @Transactional
    void setMsgDominio(String msgDominio, Filial filial);

    @ParameterProperty(criarSeNaoExistir = false, local = true, tipo= ParameterPropertyType.TEXT)
    @Transactional
    String getUsuarioSMS(Filial filial);

    @Transactional
    void setUsuarioSMS(String usuarioSMS, Filial filial);

    /**
     * Stored and returned as a plain TEXT value like the other strings. No transformation is
     * declared here.
     */
    @ParameterProperty(criarSeNaoExistir = false, local = true, tipo= ParameterPropertyType.TEXT)
    @Transactional
    String getSenhaSMS(Filial filial);

    @Transactional
    void setSenhaSMS(String senhaSMS, Filial filial);

}
