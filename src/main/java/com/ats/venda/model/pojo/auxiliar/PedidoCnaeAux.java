/*
 * Two-string row pairing an order code with a cnae value, marked with @MiniTabela under
 * tabelaPedidoCnae; the order code is a String here.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.framework.service.validation.annotations.MiniTabela;

@MiniTabela("tabelaPedidoCnae")
public class PedidoCnaeAux {

    private String codigoPedido;
    private String cnae;

    public String getCodigoPedido() {
        return codigoPedido;
    }

    public void setCodigoPedido(String codigoPedido) {
        this.codigoPedido = codigoPedido;
    }

    public String getCnae() {
        return cnae;
    }

    public void setCnae(String cnae) {
        this.cnae = cnae;
    }

}
