/*
 * Serves the stock-return order (PedidoDevolucaoEstoque) screens by forwarding each call to one of
 * several collaborators. Its own bo, cast to PedidoDevolucaoEstoqueBO, lists returns by
 * returned-order code and settles return installments. A separate PedidoBO records the return and
 * reads the returned order's payment forms. DoctoPedidoDevolucaoBO loads the source document by
 * id, CreditoBO stores generated credit, and PedidoItemEstoqueService writes the stock movement.
 * Collaborators are injected through setters, and most getters throw ConfigurationException when
 * theirs is unset.
 */
package com.ats.venda.model.facade.impl;

import com.ats.financeiro.model.bo.CreditoBO;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.venda.model.bo.DoctoPedidoDevolucaoBO;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.bo.PedidoDevolucaoEstoqueBO;
import com.ats.venda.model.facade.PedidoDevolucaoEstoqueCadastroFacade;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoDevolucaoEstoque;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.PedidoItemEstoque;
import com.ats.venda.model.pojo.auxiliar.EncerramentoCreditoParcelasDevolucaoAux;
import com.ats.venda.service.faturamento.PedidoItemEstoqueService;

import java.util.List;
import java.util.Set;

/**
 * Implementação da cadastro de {@link PedidoDevolucaoEstoque}.
 *
 * @param <Pojo>
 *            pojo de pedido estoque.
 * @see PedidoDevolucaoEstoqueCadastroFacade
 */
@SuppressWarnings("javadoc")
public class PedidoDevolucaoEstqoueCadastroFacadeImpl<Pojo extends PedidoDevolucaoEstoque> extends GenericCadastroFacade<Pojo> implements PedidoDevolucaoEstoqueCadastroFacade<Pojo> {

    private static final long serialVersionUID = -2523159088451428157L;

    /**
     * Collaborators below are set through the public setters; the facade's own bo comes from
     * GenericCadastroFacade.
     */
    private DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> doctoPedidoDevolucaoBO;

    private PedidoBO<Pedido> pedidoBO;

    private CreditoBO<Credito> creditoBO;

    private PedidoItemEstoqueService<PedidoItemEstoque, PedidoItem, Pojo> pedidoItemEstoqueService;

    /**
     * Looks up the document through DoctoPedidoDevolucaoBO rather than the facade's bo, so it
     * returns a DoctoPedidoDevolucao, not a Pojo.
     */
    @Override
    public DoctoPedidoDevolucao buscaPedidoSelecionadoPeloId(Long idPedido) {
        return getDoctoPedidoDevolucaoBO().buscaPeloId(idPedido);
    }

    /**
     * Inclusion of the return goes through the separate PedidoBO, not through the facade's own bo.
     */
    @Override
    public void incluiPedidoDevolucao(PedidoDevolucaoEstoque pojo) {
        getPedidoBO().incluiPedidoDevolucao(pojo);
    }

    @Override
    public List<FormaPagamentoPedido> buscaFormasPagamentoPedidoDevolvido(Pedido pojo) {
        return getPedidoBO().buscaFormasPagamentoPedidoDevolvido(pojo);
    }

    /**
     * The credit is included as given through CreditoBO; no fields are filled here.
     */
    @Override
    public void criaCreditoEncDevolucao(Credito credito) {
        getCreditoBO().inclui(credito);
    }

    /**
     * The whole return order is passed to the stock service, which records its stock movement.
     */
    @Override
    public void gravarEstoqueMovimentacao(Pojo pojo) {
        getPedidoItemEstoqueService().gravaEstoquePedido(pojo);
    }

    /**
     * Searches by the returned order's Integer code, not by a Long id.
     */
    @Override
    public List<Pojo> buscaPedidosDevolucaoPorCodPedidoDevolvido(Integer codPedidoDevolvido) {
        return getPedidoDevolucaoEstoqueBO().buscaPedidosDevolucaoPorCodPedidoDevolvido(codPedidoDevolvido);

    }

    /**
     * Settlement of return installments is delegated to the return BO.
     */
    @Override
    public void liquidaDocumentosPedidoDevolucao(Set<EncerramentoCreditoParcelasDevolucaoAux.ParcelaDevolucao> documentosParaLiquidar) {
        getPedidoDevolucaoEstoqueBO().liquidaDocumentosPedidoDevolucao(documentosParaLiquidar);
    }

    /**
     * Only the cast to PedidoDevolucaoEstoqueBO is checked at run time, so the configured bo must
     * implement that interface for listing and settlement calls to work.
     */
    private PedidoDevolucaoEstoqueBO<Pojo> getPedidoDevolucaoEstoqueBO() {
        return (PedidoDevolucaoEstoqueBO<Pojo>) getBo();
    }

    /**
     * Retorna o DoctoPedidoDevolucaoBO configurado.
     *
     * @return o BO.
     */
    public DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> getDoctoPedidoDevolucaoBO() {
        // Throws ConfigurationException when unset, so buscaPedidoSelecionadoPeloId fails with a
        // configuration message.
        if (doctoPedidoDevolucaoBO == null) {
            throw new ConfigurationException("O BO DoctoPedidoDevolucaoBO não foi configurado corretamente.");
        }
        return doctoPedidoDevolucaoBO;
    }

    /**
     * Configura o {@link DoctoPedidoDevolucaoBO} a ser utilizado.
     *
     * @param doctoPedidoDevolucaoBO
     *            o DoctoPedidoDevolucaoBO a ser configurado.
     */
    public void setDoctoPedidoDevolucaoBO(DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> doctoPedidoDevolucaoBO) {
        this.doctoPedidoDevolucaoBO = doctoPedidoDevolucaoBO;
    }

    /**
     * Retorna o pedidoBO configurado.
     *
     * @return o pedidoBO.
     */
    public PedidoBO<Pedido> getPedidoBO() {
        return pedidoBO;
    }

    /**
     * Configura o {@link PedidoBO} a ser utilizado.
     *
     * @param pedidoBO
     *            o pedidoBO a ser configurado.
     */
    public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
        this.pedidoBO = pedidoBO;
    }

    /**
     * Retorna o creditoBO configurado.
     *
     * @return o creditoBO.
     */
    public CreditoBO<Credito> getCreditoBO() {
        // Throws ConfigurationException when unset, so criaCreditoEncDevolucao fails before
        // anything is stored.
        if (creditoBO == null) {
            throw new ConfigurationException("O BO de crédito não foi configurado corretamente.");
        }
        return creditoBO;
    }

    /**
     * Configura o {@link CreditoBO} a ser utilizado.
     *
     * @param creditoBO
     *            o creditoBO a ser configurado.
     */
    public void setCreditoBO(CreditoBO<Credito> creditoBO) {
        this.creditoBO = creditoBO;
    }

    /**
     * Retorna o PedidoItemEstoqueService configurado.
     *
     * @return o PedidoItemEstoqueService.
     */
    public PedidoItemEstoqueService<PedidoItemEstoque, PedidoItem, Pojo> getPedidoItemEstoqueService() {
        // Throws ConfigurationException when unset, so gravarEstoqueMovimentacao fails before any
        // stock is written.
        if (pedidoItemEstoqueService == null) {
            throw new ConfigurationException("O serviço de PedidoItemEstoque não foi configurado corretamente.");
        }
        return pedidoItemEstoqueService;
    }

    /**
     * Configura o {@link PedidoItemEstoqueService} a ser utilizado.
     *
     * @param pedidoItemEstoqueService
     *            o PedidoItemEstoqueService.
     */
    public void setPedidoItemEstoqueService(PedidoItemEstoqueService<PedidoItemEstoque, PedidoItem, Pojo> pedidoItemEstoqueService) {
        this.pedidoItemEstoqueService = pedidoItemEstoqueService;
    }
}
