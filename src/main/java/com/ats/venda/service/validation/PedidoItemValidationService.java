package com.ats.venda.service.validation;

import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGrade;
import com.ats.basico.model.pojo.itemestoque.auxiliar.QuantidadeConvertidaUnidade;
import com.ats.framework.service.validation.CollectionValidationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.service.validation.impl.TotalItens;

import java.util.Collection;
import java.util.Map;

public interface PedidoItemValidationService<Pojo extends PedidoItem>
        extends CollectionValidationService<Pojo>
{
    /**
     * Checks one item in the context of the other order items. mapSaldo is keyed by product and
     * grid through ChaveProdutoGrade and holds Double values.
     */
    boolean valida( Pojo pojo, Collection<PedidoItem> pedidoItens, String operacao, ListaMensagens mensagens, Pedido pedido,
                    Map<ChaveProdutoGrade, Double> mapSaldo );

    /**
     * Lighter overload that takes neither the other order items nor the map keyed by product and
     * grid.
     */
    boolean valida(Pojo pojo, String operacao, ListaMensagens mensagens, Pedido pedido);

    /**
     * Sums the given items into a single TotalItens result.
     */
    TotalItens totaliza( Collection<Pojo> pedidoItens );

    /**
     * Rateia o documento de devolução entre os itens da Lista
     */
    void rateia( DoctoPedidoDevolucao doctoPedidoDevolucao, Collection<Pojo> pedidoItens );

    /**
     * Calcula total do pedidoItem
     */
    Double calculaTotalItem(Pojo pedidoItem);

    /**
     * Returns a boxed Double, so a null value would throw when a caller unboxes it.
     */
    public Double custoEntrada( Pojo pojo );

    public boolean isCancelado( Pojo pojo );
    
    public boolean isSomenteServico( Collection<Pojo> pedidoItens );

    void validaProdutoAcabadoEstoquePreco(Pojo pedidoItem, String operacao, ListaMensagens mensagens, boolean semErros);

    /**
     * processing holds the items handled so far, so the minimum is checked against the whole batch
     * and not just this item.
     */
    void validaEstoqueMinimo(Pojo pedidoItem, Collection<PedidoItem> processing, String operacao, ListaMensagens mensagens);

    /**
     * Realiza validacao do relacionamento da grade de item
     */
    public void validaRelacionamentoGrade(Pojo pojo, ListaMensagens listaMensagens, String operacao, Boolean semErros);


    /**
     * Método que consolida as quantidades de um determinado pedidoItem na unidade base do Produto
     *
     * @param pedidoItem Pedido de item
     */
    public QuantidadeConvertidaUnidade getQuantConvertidaUnidade(Pojo pedidoItem);

    /**
     * Realiza validacao de estoque.<br>
     * O estoque deve ser processado para este item <br>
     * Caso o pedido não possua estoque já processado para este Produto, o mesmo deve ser informado.
     *
     * @return boolean
     */
    public boolean realizaValidacaoEstoque(Pojo pojo, Collection<PedidoItem> processing, Map<ChaveProdutoGrade,
                                             Double> map, String operacao, ListaMensagens mensagens, Pedido pedido );
}
