/*
 * Serializable container with no Filial, holding the same values that ParametroNFSe exposes per
 * Filial, plus a proximoNumeroNFSe integer. Each field has a plain getter and setter with no
 * checks. All fields are wrapper or reference types, so any of them can be null. Nothing here
 * applies the defaults declared on ParametroNFSe, so a new instance starts with every field null.
 */
package com.ats.basico.config;

import com.ats.basico.model.pojo.enumeration.AmbienteNFe;
import com.ats.basico.model.pojo.enumeration.TipoTributacaoIssqn;

import java.io.Serializable;

public class ParametroNFSeAux implements Serializable {

    /**
     * serialVersionUID is pinned to 1L, so changing the fields in an incompatible way will break
     * reading older serialized instances.
     */
    private static final long serialVersionUID = 1L;

    private Boolean utilizaNFSe;

    private TipoTributacaoIssqn tipoTributacaoIssqn;

    private String serieNFSe;

    /**
     * Unlike the other fields, proximoNumeroNFSe has no matching property in ParametroNFSe.
     */
    private Integer proximoNumeroNFSe;

    private AmbienteNFe ambienteNFSe;

    /**
     * The thresholds are Double objects, so null stays distinct from 0.0. Callers that unbox them
     * must check for null first.
     */
    private Double valorMinimoIrrf;

    private Double valorMinimoPisCofinsCsll;

    private Boolean utilizarDescricaoEstendida;


    /**
     * Returns the Boolean object as stored. It is null until set, and assigning it to a primitive
     * boolean would then throw NullPointerException.
     */
    public Boolean getUtilizaNFSe() {
        return utilizaNFSe;
    }

    public void setUtilizaNFSe(Boolean utilizaNFSe) {
        this.utilizaNFSe = utilizaNFSe;
    }

    public TipoTributacaoIssqn getTipoTributacaoIssqn() {
        return tipoTributacaoIssqn;
    }

    public void setTipoTributacaoIssqn(TipoTributacaoIssqn tipoTributacaoIssqn) {
        this.tipoTributacaoIssqn = tipoTributacaoIssqn;
    }

    public String getSerieNFSe() {
        return serieNFSe;
    }

    public void setSerieNFSe(String serieNFSe) {
        this.serieNFSe = serieNFSe;
    }

    public Integer getProximoNumeroNFSe() {
        return proximoNumeroNFSe;
    }

    public void setProximoNumeroNFSe(Integer proximoNumeroNFSe) {
        this.proximoNumeroNFSe = proximoNumeroNFSe;
    }

    public AmbienteNFe getAmbienteNFSe() {
        return ambienteNFSe;
    }

    public void setAmbienteNFSe(AmbienteNFe ambienteNFSe) {
        this.ambienteNFSe = ambienteNFSe;
    }

    public Double getValorMinimoIrrf() {
        return valorMinimoIrrf;
    }

    public void setValorMinimoIrrf(Double valorMinimoIrrf) {
        this.valorMinimoIrrf = valorMinimoIrrf;
    }

    public Double getValorMinimoPisCofinsCsll() {
        return valorMinimoPisCofinsCsll;
    }

    public void setValorMinimoPisCofinsCsll(Double valorMinimoPisCofinsCsll) {
        this.valorMinimoPisCofinsCsll = valorMinimoPisCofinsCsll;
    }

    public Boolean getUtilizarDescricaoEstendida() {
        return utilizarDescricaoEstendida;
    }

    public void setUtilizarDescricaoEstendida(Boolean utilizarDescricaoEstendida) {
        this.utilizarDescricaoEstendida = utilizarDescricaoEstendida;
    }

}
