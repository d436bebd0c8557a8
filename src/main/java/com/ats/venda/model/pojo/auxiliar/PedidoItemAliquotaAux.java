/*
 * Three-string row linking an order code and item code to an aliquotaIss value, marked with
 * @MiniTabela under tabelaPedidoItemAliquota.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.framework.service.validation.annotations.MiniTabela;

@MiniTabela("tabelaPedidoItemAliquota")
public class PedidoItemAliquotaAux {

    private String codigoPedido;
    /**
     * Held as text, so any arithmetic on the rate needs the caller to parse it first.
     */
    private String aliquotaIss;
    private String codigoItem;

    public String getCodigoPedido() {
        return codigoPedido;
    }

    public void setCodigoPedido(String codigoPedido) {
        this.codigoPedido = codigoPedido;
    }

    public String getAliquotaIss() {
        return aliquotaIss;
    }

    public void setAliquotaIss(String aliquotaIss) {
        this.aliquotaIss = aliquotaIss;
    }

    public String getCodigoItem() {
        return codigoItem;
    }

    public void setCodigoItem(String codigoItem) {
        this.codigoItem = codigoItem;
    }

}
