/*
 * Creates and removes stock movements for items returned in an exchange, on top of the generic
 * relation-to-stock service. montaRelacao builds a stock relation for an exchanged item, copies
 * its serial relations and registers it in the exchange's relation list. preencheMovimento fills
 * the movement as a stock entry dated by the order's suggested stock date. apagaEstoque searches
 * that same list for the relations of an item and removes each, so the exchange's list is the
 * shared state linking building and removal.
 */
package com.ats.venda.service.faturamento.impl;

import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.RelacaoSerial;
import com.ats.estoque.model.pojo.auxiliar.DocumentoOrigemEstoque;
import com.ats.estoque.model.service.impl.RelacaoMovimentoEstoqueServiceImpl;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.model.pojo.ItemTrocadoEstoque;
import com.ats.venda.model.pojo.PagamentoPedidoTroca;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.auxiliar.DocumentoEncerramentoSaida;
import com.ats.venda.util.FaturamentoPedidoUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Trata a geração do estoque de itens trocados.
 * @param <Pojo> tipo do relacionamento estoque.
 * @param <Relacao> tipo da relação.
 */
public class ItemTrocadoEstoqueServiceImpl<Pojo extends ItemTrocadoEstoque, Relacao extends ItemTrocado> extends RelacaoMovimentoEstoqueServiceImpl<Pojo, Relacao> {

    private static final long serialVersionUID = 8561944288387532995L;

    private static final Logger logger = Logger.getLogger(ItemTrocadoEstoqueServiceImpl.class);

    /**
     * Needed for the suggested stock date and the document-origin lookup; getPedidoBO throws
     * ConfigurationException when it is unset.
     */
    private PedidoBO<Pedido> pedidoBO;

    @Override
    protected Pojo montaRelacao(Relacao relacao) {
        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder("Entrando em montaRelacao(").append(relacao).append(")").toString());
        }

        ItemTrocadoEstoque estoque = new ItemTrocadoEstoque();
        // Serials are attached first, so each RelacaoSerial already points back to this relation
        // when it is registered.
        montaRelacaoSeriais(estoque, relacao);
        estoque.setItemTrocado(relacao);
        estoque.setTroca(relacao.getTroca());

        PagamentoPedidoTroca troca = relacao.getTroca();
        // The list is created on first use so the first item of an exchange can register; later
        // items append to the same list, which apagaEstoque searches.
        if (troca.getRelacoesEstoque() == null) {
            troca.setRelacoesEstoque(new ArrayList<ItemTrocadoEstoque>());
        }
        troca.getRelacoesEstoque().add(estoque);

        return (Pojo) estoque;
    }

    /**
     * Monta/complementa a relação de séries.
     * @param estoque relacionamento de estoque.
     * @param relacao relação.
     */
    protected void montaRelacaoSeriais(ItemTrocadoEstoque estoque, Relacao relacao) {
        // The relation's serial list is copied into a new collection, so the relation and the
        // stock record hold separate collections. The RelacaoSerial objects themselves are shared
        // and are re-pointed at this stock record.
        estoque.setRelacoesSeriais(montaRelacaoSeriais(relacao));
        for (RelacaoSerial rs : estoque.getRelacoesSeriais()) {
            rs.setRelacaoEstoque(estoque);
        }
    }

    /**
     * Monta a relação de seriais a partir da relação do documento.
     * @param relacao relação.
     * @return relação de seriais.
     */
    protected Collection<RelacaoSerial> montaRelacaoSeriais(Relacao relacao) {
        Collection<RelacaoSerial> retorno = new ArrayList<RelacaoSerial>();
        // A null or empty serial list yields an empty, non-null collection, so the caller's loop
        // never meets null.
        if (!NullUtil.isEmpty(relacao.getRelacoesSerial())) {
            retorno.addAll(relacao.getRelacoesSerial());
        }

        return retorno;
    }

    @Override
    protected void preencheMovimento(Relacao relacao, MovimentoEstoque movimento) {
        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder("Entrando em preencheMovimento(").append(relacao).append(", ").append(movimento).append(")").toString());
        }

        PagamentoPedidoTroca troca = relacao.getTroca();
        Encerramento encerramento = troca.getEncerramento();
        // The movement's branch and person come from the closing's output document, the same
        // document that supplies the stock date.
        DocumentoEncerramentoSaida pedido = FaturamentoPedidoUtil.documentoSaida(encerramento);
        Date dataEstoque = getDataEstoque(pedido);

        movimento.setFilial(pedido.getFilial());
        movimento.setPessoa(pedido.getPessoa());
        movimento.setItem(relacao.getItem());
        movimento.setRelacionamentoGrade(relacao.getRelacionamentoGrade());
        movimento.setDataMovimento(dataEstoque);
        // A troca é uma entrada de estoque.
        movimento.setTipoMovEstoque(TipoMovEstoque.ENTRADA_TROCA.getCodigo());
        movimento.setQuantidade(relacao.getQuantidadeConvertida());
    }

    @Override
    public void apagaEstoque(Relacao relacao) {
        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder("Entrando em apagaEstoque(").append(relacao).append(")").toString());
        }

        PagamentoPedidoTroca troca = relacao.getTroca();
        // No registered relations means nothing is removed. Each registered relation whose item
        // equals the given one is removed, so an item registered twice has both records deleted.
        if (!NullUtil.isEmpty(troca.getRelacoesEstoque())) {
            for (ItemTrocadoEstoque ite : troca.getRelacoesEstoque()) {
                if (ite.getItemTrocado().equals(relacao)) {
                    apagaEstoque((Pojo) ite);
                }
            }
        }
    }

    /**
     * Obtém a data sugerida do estoque para o pedido.
     * @param pedido pedido.
     * @return data do estoque.
     */
    protected Date getDataEstoque(DocumentoEncerramentoSaida pedido) {
        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder("Entrando em getDataEstoque(").append(pedido).append(")").toString());
        }

        // The output document must be a Pedido; any other type makes this cast throw
        // ClassCastException.
        return getPedidoBO().getDataEstoqueSugerida((Pedido) pedido);
    }

    @Override
    public DocumentoOrigemEstoque<Pojo, Relacao> descreveDocumento(Pojo pojo) {
        DocumentoOrigemEstoque<Pojo, Relacao> origem = new DocumentoOrigemEstoque<Pojo, Relacao>();
        origem.setRelacaoMovimentoEstoque(pojo);
        origem.setDocumento((Relacao) pojo.getItemTrocado());
        // The number combines the order code and the exchange id, e.g. code 123 and id 45 give
        // "123.45"; without an exchange order only "45" is used.
        if (pojo.getTroca().getPedidoTroca() != null) {
            origem.setNumeroDocumento(pojo.getTroca().getPedidoTroca().getCodigoPedido() + "." + pojo.getTroca().getId());
        }
        else {
            origem.setNumeroDocumento(pojo.getTroca().getId().toString());
        }
        // Exchange stock entries carry a value of zero.
        origem.setValor(0.0);

        return origem;
    }

    public Map<Long, String> retornaDocumentoOrigem(List<Long> idsRelacMovEstoque) {
        // Maps each given stock-relation id to its origin document text through the order BO.
        return getPedidoBO().retornaDocumentoRelacMovEstoque(idsRelacMovEstoque);
    }

    public PedidoBO<Pedido> getPedidoBO() {
        if (this.pedidoBO == null) {
            throw new ConfigurationException("BO de pedidos não configurado.");
        }
        return this.pedidoBO;
    }

    public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
        this.pedidoBO = pedidoBO;
    }
}
