/*
 * Persistent bean for one product row in an inactivity query: the Produto, a DoctoPedidoDevolucao,
 * the last sale and last movement dates, cost price and total stock. Nothing here computes
 * inactivity; the dates and figures arrive already resolved.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;

import java.util.Date;

public class ProdutosInativosConsulta extends PersistentImpl {

    private static final long serialVersionUID = 8452286856573818979L;

    private Produto produto;
    private DoctoPedidoDevolucao docto;
    /**
     * java.util.Date values are mutable and kept by reference, so changing the passed Date later
     * changes what this row reports.
     */
    private Date ultimaVenda;
    private Date ultimoMovimento;
    private Double precoCusto;
    /**
     * Double wrappers, so stock and cost read null, not zero, when never set.
     */
    private Double estoqueTotal;

    public Double getEstoqueTotal() {
        return estoqueTotal;
    }

    public void setEstoqueTotal(Double estoqueTotal) {
        this.estoqueTotal = estoqueTotal;
    }

    public Produto getProduto() {
        return produto;
    }

    public void setProduto(Produto produto) {
        this.produto = produto;
    }

    public DoctoPedidoDevolucao getDocto() {
        return docto;
    }

    public void setDocto(DoctoPedidoDevolucao docto) {
        this.docto = docto;
    }

    public Date getUltimaVenda() {
        return ultimaVenda;
    }

    public void setUltimaVenda(Date date) {
        this.ultimaVenda = date;
    }

    public Date getUltimoMovimento() {
        return ultimoMovimento;
    }

    public void setUltimoMovimento(Date ultimoMovimento) {
        this.ultimoMovimento = ultimoMovimento;
    }

    public Double getPrecoCusto() {
        return precoCusto;
    }

    public void setPrecoCusto(Double precoCusto) {
        this.precoCusto = precoCusto;
    }

}
