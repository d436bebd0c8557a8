package com.ats.documentofiscal.model.pojo.filtro;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.PeriodoUtil;

import java.io.Serializable;

/**
 * Filtro utilizado para pesquisa de nota de devolução de compra.
 *
 */
public class NotaDevolucaoCompraFilter implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized filters readable after fields change.
     */
    private static final long serialVersionUID = 6400750493269529112L;

    /**
     * Every criterion may be null except periodoEntrada, which its getter fills in when absent.
     */
    private Long numeroLoteNota;
    private String numeroNota;
    private String numeroOrdemCompra;
    private String chaveNFe;
    private Fornecedor fornecedor;
    private Periodo periodoEntrada;
    private Item item;

    /**
     * @return the numeroLoteNota
     */
    public Long getNumeroLoteNota () {
        return numeroLoteNota;
    }

    /**
     * @param numeroLoteNota
     *     the numeroLoteNota to set
     */
    public void setNumeroLoteNota (Long numeroLoteNota) {
        this.numeroLoteNota = numeroLoteNota;
    }

    /**
     * @return the numeroNota
     */
    public String getNumeroNota () {
        return numeroNota;
    }

    /**
     * @param numeroNota
     *     the numeroNota to set
     */
    public void setNumeroNota (String numeroNota) {
        this.numeroNota = numeroNota;
    }

    /**
     * @return the numeroOrdemCompra
     */
    public String getNumeroOrdemCompra () {
        return numeroOrdemCompra;
    }

    /**
     * @param numeroOrdemCompra
     *     the numeroOrdemCompra to set
     */
    public void setNumeroOrdemCompra (String numeroOrdemCompra) {
        this.numeroOrdemCompra = numeroOrdemCompra;
    }

    /**
     * @return the chaveNFe
     */
    public String getChaveNFe () {
        return chaveNFe;
    }

    /**
     * @param chaveNFe
     *     the chaveNFe to set
     */
    public void setChaveNFe (String chaveNFe) {
        this.chaveNFe = chaveNFe;
    }

    /**
     * @return the fornecedor
     */
    public Fornecedor getFornecedor () {
        return fornecedor;
    }

    /**
     * @param fornecedor
     *     the fornecedor to set
     */
    public void setFornecedor (Fornecedor fornecedor) {
        this.fornecedor = fornecedor;
    }

    /**
     * @return the periodoEntrada
     */
    public Periodo getPeriodoEntrada () {
        // A null period falls back to PeriodoUtil.mes() and is stored, so the getter never returns
        // null and repeated reads return the same object; setting null restores the default on the
        // next read.
        if (periodoEntrada == null) {
            periodoEntrada = PeriodoUtil.mes();
        }
        return periodoEntrada;
    }

    /**
     * @param periodoEntrada
     *     the periodoEntrada to set
     */
    public void setPeriodoEntrada (Periodo periodoEntrada) {
        this.periodoEntrada = periodoEntrada;
    }

    /**
     * @return the item
     */
    public Item getItem() {
        return item;
    }

    /**
     * @param item the item to set
     */
    public void setItem(Item item) {
        this.item = item;
    }

}
