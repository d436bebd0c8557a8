package com.ats.venda.model.pojo.auxiliar;

import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;

import java.util.List;

/**
 * **********************************************************************************************
 * CLASSE QUE CONTEM VALORES AUXILIARES PARA A SELEÇÃO DE UM PEDIDO E DE SEUS
 * ITENS.
 * **********************************************************************************************
 *
 */
public class PedidoAuxiliar {

    /**
     * selecionado and permiteSelecao are set independently; nothing here stops selecionado being
     * true while permiteSelecao is false.
     */
    private Boolean selecionado;
    private Boolean permiteSelecao;
    private Pedido pedido;
    /**
     * Stored and returned as the same list, so changes made by callers show here.
     */
    private List<PedidoItem> itens;
    private Boolean expandido;
    private Boolean usouEstoqueOutraFilial;

    /**
     * CONSTRUTOR DA CLASSE AUXILIAR
     *
     * @param selecionado - para indicar se o pedido foi selecionado.
     * @param permiteSelecao - para indicar se o pedido pode ser selecionado.
     * @param pedido - Variavel de pedido.
     * @param usouEstoqueOutraFilial - Valor boleano para indicar se foi usado
     * estoque de outra filial.
     * @param itens - lista com os itens existentes no pedido
     * @param expandido - Informando se a visualização do pedido está expandida.
     */
    public PedidoAuxiliar(Boolean selecionado, Boolean permiteSelecao, Pedido pedido, List<PedidoItem> itens, Boolean expandido, Boolean usouEstoqueOutraFilial) {
        // Every argument is stored as given and null Booleans are accepted. Only expandido later
        // gets a default.
        this.selecionado = selecionado;
        this.permiteSelecao = permiteSelecao;
        this.pedido = pedido;
        this.itens = itens;
        this.expandido = expandido;
        this.usouEstoqueOutraFilial = usouEstoqueOutraFilial;
    }

    public Boolean getSelecionado() {
        return selecionado;
    }

    public void setSelecionado(Boolean selecionado) {
        this.selecionado = selecionado;
    }

    public Boolean getPermiteSelecao() {
        return permiteSelecao;
    }

    public void setPermiteSelecao(Boolean permiteSelecao) {
        this.permiteSelecao = permiteSelecao;
    }

    public Pedido getPedido() {
        return pedido;
    }

    public void setPedido(Pedido pedido) {
        this.pedido = pedido;
    }

    public List<PedidoItem> getItens() {
        return itens;
    }

    public void setItens(List<PedidoItem> itens) {
        this.itens = itens;
    }

    /**
     * Replaces null with false and stores it, so this field is never null after the first call.
     * The other Boolean getters can still return null.
     */
    public Boolean getExpandido() {
        if (this.expandido == null) {
            this.expandido = false;
        }
        return this.expandido;
    }

    public void setExpandido(Boolean expandido) {
        this.expandido = expandido;
    }

    public Boolean getUsouEstoqueOutraFilial() {
        // May return null; unboxing it in a condition throws NullPointerException.
        return usouEstoqueOutraFilial;
    }

    public void setUsouEstoqueOutraFilial(Boolean usouEstoqueOutraFilial) {
        this.usouEstoqueOutraFilial = usouEstoqueOutraFilial;
    }

}
