package com.ats.venda.view.bean.impl;

import com.ats.financeiro.model.pojo.Credito;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.facade.PedidoDevolucaoEstoqueCadastroFacade;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoDevolucaoEstoque;

/**
 * Diálogo da devolução de pedido ao estoque: a inclusão passa pelo processo da fachada
 * (incluiPedidoDevolucao), depois da validação do pedido, que faz os totais que o rateio da
 * devolução lê; o encerramento grava o estoque dos itens devolvidos e o crédito do cliente no
 * total da devolução.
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
     * Encerra a devolução aberta no diálogo: o estoque dos itens e o crédito do cliente.
     */
    public String encerrar() {
        try {
            getFacade().gravarEstoqueMovimentacao(getPojo());
            Credito credito = new Credito();
            credito.setFilial(getPojo().getFilial());
            credito.setPessoa(getPojo().getPessoa());
            credito.setCodigo(String.valueOf(getPojo().getCodigoPedido()));
            credito.setDataCredito(getPojo().getDataPedido());
            credito.setValorCredito(getPojo().getTotalPedido());
            credito.setObservacao("Ref. Devolução Ped. " + getPojo().getCodPedidoDevolvido());
            getFacade().criaCreditoEncDevolucao(credito);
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
