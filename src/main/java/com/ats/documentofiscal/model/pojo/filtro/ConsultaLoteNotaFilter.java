package com.ats.documentofiscal.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.documentofiscal.model.pojo.enumeration.StatusConferenciaCegaLoteNota;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

/**
 * Objeto de filtro para pesquisa de lote de notas.
 *
 */
public class ConsultaLoteNotaFilter extends SearchFilterImpl {

    /**
     * A fixed serialVersionUID keeps serialized filters readable after fields change; alter it
     * only to break compatibility on purpose.
     */
    private static final long serialVersionUID = 1711591455517848914L;

    /**
     * Every criterion starts null; nothing in this class supplies defaults or validates values.
     */
    private Long codigoLote;
    private String numeroNota;
    private Periodo dataEntrada;
    /**
     * Boolean rather than boolean, so null is a third state distinct from true and false.
     */
    private Boolean finalizado;
    private String codigoOC;
    private Pessoa pessoa;
    private Item item;
    private Filial filial;
    /**
     * Holds an enum constant, not a code string, so only values declared in
     * StatusConferenciaCegaLoteNota can be set.
     */
    private StatusConferenciaCegaLoteNota statusConferencia;

    /**
     * @return the codigoLote
     */
    public Long getCodigoLote () {
        return codigoLote;
    }

    /**
     * @param codigoLote the codigoLote to set
     */
    public void setCodigoLote (Long codigoLote) {
        this.codigoLote = codigoLote;
    }

    /**
     * @return the numeroNota
     */
    public String getNumeroNota () {
        return numeroNota;
    }

    /**
     * @param numeroNota the numeroNota to set
     */
    public void setNumeroNota (String numeroNota) {
        this.numeroNota = numeroNota;
    }

    /**
     * @return the dataEntrada
     */
    public Periodo getDataEntrada () {
        // Returned as set, null included; no default period is built here.
        return dataEntrada;
    }

    /**
     * @param dataEntrada
     *     the dataEntrada to set
     */
    public void setDataEntrada (Periodo dataEntrada) {
        this.dataEntrada = dataEntrada;
    }

    /**
     * @return the finalizado
     */
    public Boolean getFinalizado () {
        return finalizado;
    }

    /**
     * @param finalizado
     *     the finalizado to set
     */
    public void setFinalizado (Boolean finalizado) {
        this.finalizado = finalizado;
    }

    /**
     * @return the codigoOC
     */
    public String getCodigoOC () {
        return codigoOC;
    }

    /**
     * @param codigoOC
     *     the codigoOC to set
     */
    public void setCodigoOC (String codigoOC) {
        this.codigoOC = codigoOC;
    }

    /**
     * @return the pessoa
     */
    public Pessoa getPessoa () {
        return pessoa;
    }

    /**
     * @param pessoa
     *     the pessoa to set
     */
    public void setPessoa (Pessoa pessoa) {
        this.pessoa = pessoa;
    }

    /**
     * @return the item
     */
    public Item getItem () {
        return item;
    }

    /**
     * @param item
     *     the item to set
     */
    public void setItem (Item item) {
        this.item = item;
    }

    /**
     * @return the filial
     */
    public Filial getFilial () {
        return filial;
    }

    /**
     * @param filial
     *     the filial to set
     */
    public void setFilial (Filial filial) {
        this.filial = filial;
    }

    /**
     * @return the statusConferencia
     */
    public StatusConferenciaCegaLoteNota getStatusConferencia () {
        return statusConferencia;
    }

    /**
     * @param statusConferencia the statusConferencia to set
     */
    public void setStatusConferencia (StatusConferenciaCegaLoteNota statusConferencia) {
        this.statusConferencia = statusConferencia;
    }
}
