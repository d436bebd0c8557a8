package com.ats.venda.view.bean.impl;

import com.ats.financeiro.model.pojo.Credito;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.financeiro.model.util.DocumentoUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.facade.PedidoDevolucaoEstoqueCadastroFacade;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoDevolucaoEstoque;
import com.ats.venda.model.pojo.auxiliar.EncerramentoCreditoParcelasDevolucaoAux.ParcelaDevolucao;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;

/**
 * Diálogo da devolução de pedido ao estoque: a inclusão passa pelo processo da fachada
 * (incluiPedidoDevolucao), depois da validação do pedido, que faz os totais que o rateio da
 * devolução lê; o encerramento grava o estoque dos itens devolvidos, liquida com o total da
 * devolução as parcelas em aberto da venda devolvida e dá ao cliente o crédito do que sobra.
 */
public class PedidoDevolucaoEstoqueDialogoManutencaoBean<Pojo extends PedidoDevolucaoEstoque>
        extends GenericDialogoManutencaoBean<Pojo, PedidoDevolucaoEstoqueCadastroFacade<Pojo>,
        FormHelper<StandardDialogoManutencaoBean, Pojo>> {

    private static final long serialVersionUID = 1L;

    private PedidoBO<Pedido> pedidoBO;

    @Override
    public String executarInclusao() {
        getHelper().processaParaGravacao();
        getPedidoBO().valida(getPojo());
        getFacade().incluiPedidoDevolucao(getPojo());
        registraOperacao();
        notificaAutoSave();
        limpa();
        return DESTINO_CONFIRMACAO_INCLUSAO;
    }

    /**
     * Encerra a devolução aberta no diálogo, ainda não faturada: o estoque dos itens, a liquidação
     * das parcelas em aberto da venda devolvida e o crédito do cliente.
     */
    public String encerrar() {
        try {
            if (Boolean.TRUE.equals(getPojo().getFaturado())) {
                getMsgService().info("Devolução já encerrada.");
                return null;
            }
            getFacade().gravarEstoqueMovimentacao(getPojo());
            BigDecimal restante = BigDecimal.valueOf(getPojo().getTotalPedido());
            Set<ParcelaDevolucao> parcelas = new HashSet<ParcelaDevolucao>();
            for (FormaPagamentoPedido forma : getFacade().buscaFormasPagamentoPedidoDevolvido(
                    getPedidoBO().buscaPedidoPeloCodigo(String.valueOf(getPojo().getCodPedidoDevolvido())))) {
                if (forma instanceof PagamentoPedidoReceber) {
                    for (NumDocOrig origem : ((PagamentoPedidoReceber) forma).getPagamento().getDocumentosOrigem()) {
                        for (Documento documento : origem.getDocumentos()) {
                            BigDecimal valor = restante.min(BigDecimal.valueOf(DocumentoUtil.valorEmAberto(documento)));
                            if (BigDecimalUtil.isPositive(valor)) {
                                parcelas.add(new ParcelaDevolucao(documento, valor));
                                restante = restante.subtract(valor);
                            }
                        }
                    }
                }
            }
            getFacade().liquidaDocumentosPedidoDevolucao(parcelas);
            if (BigDecimalUtil.isPositive(restante)) {
                Credito credito = new Credito();
                credito.setFilial(getPojo().getFilial());
                credito.setPessoa(getPojo().getPessoa());
                credito.setCodigo(String.valueOf(getPojo().getCodigoPedido()));
                credito.setDataCredito(getPojo().getDataPedido());
                credito.setValorCredito(restante.doubleValue());
                credito.setObservacao("Ref. Devolução Ped. " + getPojo().getCodPedidoDevolvido());
                getFacade().criaCreditoEncDevolucao(credito);
            }
            // encerrada, a devolução fica faturada: o diálogo não a encerra de novo
            getPojo().setFaturado(true);
            getFacade().altera(getPojo());
            getMsgService().info("Devolução encerrada.");
        } catch (Exception e) {
            trataExcecao(e);
        }
        return null;
    }

    public PedidoBO<Pedido> getPedidoBO() {
        return pedidoBO;
    }

    public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
        this.pedidoBO = pedidoBO;
    }
}
