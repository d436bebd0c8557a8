/*
 * Wraps one PedidoItem with two texts used for printing it, a series description and a cst code,
 * without deriving either from the item.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.venda.model.pojo.PedidoItem;

public class ImpressaoPdvItem {

    /**
     * The accessors keep the field's spelling, getPeditoItem and setPeditoItem.
     */
    private PedidoItem peditoItem;
    private String descricaoSeries;
    private String cst;

    public PedidoItem getPeditoItem() {
        return peditoItem;
    }

    public void setPeditoItem(PedidoItem peditoItem) {
        this.peditoItem = peditoItem;
    }

    public String getDescricaoSeries() {
        return descricaoSeries;
    }

    public void setDescricaoSeries(String descricaoSeries) {
        this.descricaoSeries = descricaoSeries;
    }

    public String getCst() {
        return cst;
    }

    public void setCst(String cst) {
        this.cst = cst;
    }

}
