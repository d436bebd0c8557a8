/*
 * Serializable container with no Filial, holding the values that ParametroPorFilialFatura exposes
 * per Filial, with plain getters and setters. The only exception is usaDDI, which is stored as a
 * primitive boolean. Its getter therefore never returns null, and its setter routes the incoming
 * Boolean through NullUtil.booleanNotNull.
 */
package com.ats.basico.config;

import com.ats.basico.model.pojo.Formula;
import com.ats.basico.model.pojo.ModeloImpressaoMatricial;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.util.List;

public class ParametroPorFilialFaturaAux implements Serializable {

    private static final long serialVersionUID = -4651857077363062746L;

    private Formula formulaPrecoCusto;
    private Formula formulaPrecoVenda;
    /**
     * Primitive boolean, so it defaults to false and cannot hold null, unlike the Boolean exposed
     * by the accessors.
     */
    private boolean usaDDI;

    private List<Usuario> usuarioLiberacaoRemota;
    private ModeloImpressaoMatricial modeloCarne;
    private String msgDominio;
    private String usuarioSMS;
    private String senhaSMS;

    public Formula getFormulaPrecoCusto() {
        return formulaPrecoCusto;
    }

    public void setFormulaPrecoCusto(Formula formulaPrecoCusto) {
        this.formulaPrecoCusto = formulaPrecoCusto;
    }

    public Formula getFormulaPrecoVenda() {
        return formulaPrecoVenda;
    }

    public void setFormulaPrecoVenda(Formula formulaPrecoVenda) {
        this.formulaPrecoVenda = formulaPrecoVenda;
    }

    /**
     * Autoboxes the primitive field, so the result is never null.
     */
    public Boolean getUsaDDI() {
        return usaDDI;
    }

    public void setUsaDDI(Boolean usaDDI) {
        // Assigning a null Boolean straight to the primitive field would throw
        // NullPointerException during unboxing, so the value first passes through
        // NullUtil.booleanNotNull.
        this.usaDDI = NullUtil.booleanNotNull(usaDDI);
    }

    public ModeloImpressaoMatricial getModeloCarne() {
        return modeloCarne;
    }

    public void setModeloCarne(ModeloImpressaoMatricial modeloCarne) {
        this.modeloCarne = modeloCarne;
    }

    public String getMsgDominio() {
        return msgDominio;
    }

    public void setMsgDominio(String msgDominio) {
        this.msgDominio = msgDominio;
    }

    public String getUsuarioSMS() {
        return usuarioSMS;
    }

    public void setUsuarioSMS(String usuarioSMS) {
        this.usuarioSMS = usuarioSMS;
    }

    public String getSenhaSMS() {
        return senhaSMS;
    }

    public void setSenhaSMS(String senhaSMS) {
        this.senhaSMS = senhaSMS;
    }

}
