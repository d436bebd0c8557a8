/*
 * Holds the criteria for picking items of an origin document: a TipoPedidoDevolucao, a document
 * number, a serie, a numeroMaquina and a Filial. It implements Filter directly rather than
 * extending SearchFilterImpl. None of its getters fills in a default, so any field may be null.
 */
package com.ats.documentofiscal.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Filter;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPedidoDevolucao;

public class SelecaoItemDocOrigemFilter implements Filter {

    private static final long serialVersionUID = -3103202778202665560L;

    private TipoPedidoDevolucao tipoDocumento;
    /**
     * numDocOrig and serie are kept as strings, so leading zeros and other characters stay exactly
     * as they were entered.
     */
    private String numDocOrig;
    private String serie;
    private Integer numeroMaquina;
    private Filial filial;

    public void setTipoDocumento(TipoPedidoDevolucao tipoDocumento) {
        this.tipoDocumento = tipoDocumento;
    }

    public TipoPedidoDevolucao getTipoDocumento() {
        return tipoDocumento;
    }

    public void setNumDocOrig(String numDocOrig) {
        this.numDocOrig = numDocOrig;
    }

    public String getNumDocOrig() {
        return numDocOrig;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public Integer getNumeroMaquina() {
        return numeroMaquina;
    }

    public void setNumeroMaquina(Integer numeroMaquina) {
        this.numeroMaquina = numeroMaquina;
    }

    public Filial getFilial() {
        return filial;
    }

    public void setFilial(Filial filial) {
        this.filial = filial;
    }

}
