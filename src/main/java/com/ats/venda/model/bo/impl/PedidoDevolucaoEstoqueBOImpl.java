/*
 * Saves stock devolution orders and settles the financial documents they return. Before writing,
 * preparaGravacao has the item validation service apportion values across the items and makes sure
 * the order has a closing dated by the order date. liquidaDocumentosPedidoDevolucao writes one
 * liquidation per returned installment, paid with the devolution payment form and flushed before
 * its document is detached. The three collaborators are set through setters, and their getters
 * throw ConfigurationException when one was never set.
 */
package com.ats.venda.model.bo.impl;

import com.ats.financeiro.model.bo.FormaPagamentoBO;
import com.ats.financeiro.model.bo.LiquidacaoDocumentoSimplesBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.FormaLiquidacao;
import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.financeiro.model.pojo.auxiliar.LiquidacaoDocumentoSimples;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.bo.PedidoDevolucaoEstoqueBO;
import com.ats.venda.model.dao.PedidoDevolucaoEstoqueDAO;
import com.ats.venda.model.pojo.EncerramentoPedido;
import com.ats.venda.model.pojo.PedidoDevolucaoEstoque;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.auxiliar.EncerramentoCreditoParcelasDevolucaoAux;
import com.ats.venda.service.validation.PedidoItemValidationService;

import java.util.List;
import java.util.Set;

public class PedidoDevolucaoEstoqueBOImpl<Pojo extends PedidoDevolucaoEstoque> extends GenericBO<Pojo, Long>
        implements PedidoDevolucaoEstoqueBO<Pojo> {

    private static final long serialVersionUID = -2911216892847811581L;
    /**
     * Injected through setters; each getter below refuses to return null, so a missing setter call
     * fails at the first use with ConfigurationException.
     */
    private FormaPagamentoBO<FormaPagamento> formaPagamentoBO;
    private LiquidacaoDocumentoSimplesBO<LiquidacaoDocumentoSimples> liquidacaoDocumentoSimplesBO;
    private PedidoItemValidationService<PedidoItem> itemValidation;

    /**
     * Calls GenericBO's inclui directly, so any inclui override in a subclass is not run on this
     * path.
     */
    @Override
    public void inclusaoNormal(Pojo pojo) {
        super.inclui(pojo);
    }

    @Override
    protected void preparaGravacao(Pojo pojo) {
        super.preparaGravacao(pojo);
        
        // Apportioning runs after the parent preparation and before the closing is checked, on the
        // order's current item list.
        this.getItemValidation().rateia(pojo, pojo.getItens());

        // A missing closing is created and dated with the order date; an existing closing without
        // a date gets the order date, and one that already has a date keeps it.
        if (pojo.getEncerramento() == null) {
            pojo.setEncerramento(new EncerramentoPedido());
            pojo.getEncerramento().setDataEncerramento(pojo.getDataPedido());
        } else if (pojo.getEncerramento().getDataEncerramento() == null) {
            pojo.getEncerramento().setDataEncerramento(pojo.getDataPedido());
        }
    }

    @Override
    public List<Pojo> buscaPedidosDevolucaoPorCodPedidoDevolvido(Integer codPedidoDevolvido) {
        return ((PedidoDevolucaoEstoqueDAO) getDao()).buscaPedidosDevolucaoPorCodPedidoDevolvido(codPedidoDevolvido);
    }

    @Override
    public void liquidaDocumentosPedidoDevolucao(Set<EncerramentoCreditoParcelasDevolucaoAux.ParcelaDevolucao> documentosParaLiquidar) {
        // The devolution payment form is looked up once and used for every liquidation in the
        // loop.
        FormaPagamento formaPagamento = this.getFormaPagamentoBO().buscaFormaPagamentoPorDevolucao();
        
        // A null set is treated as empty, so nothing is liquidated and nothing is cleared.
        for (EncerramentoCreditoParcelasDevolucaoAux.ParcelaDevolucao pd : NullUtil.setNotNull(documentosParaLiquidar)) {
            Documento doc = pd.getDocumento();

            LiquidacaoDocumentoSimples liquidacao = new LiquidacaoDocumentoSimples();
            FormaLiquidacao formaLiquidacao = new FormaLiquidacao();

            liquidacao.setDataPagamento(DateUtil.getDataAtual());

            liquidacao.setOutrosAcrescimos(NullUtil.doubleNotNull(liquidacao.getOutrosAcrescimos()));
            liquidacao.setValorDesconto(NullUtil.doubleNotNull(liquidacao.getValorDesconto()));
            liquidacao.setValorJuros(NullUtil.doubleNotNull(liquidacao.getValorJuros()));
            liquidacao.setValorMulta(NullUtil.doubleNotNull(liquidacao.getValorMulta()));

            // A partial installment pays only what was returned, e.g. 30.00 returned on a document
            // with 100.00 open pays 30.0; a full one pays whatever valorEmAberto reports as still
            // open on the document.
            if (pd.isParcial()) {
                liquidacao.setValorPagamento(pd.getValorDevolvido().doubleValue());
            } else {
                liquidacao.setValorPagamento(this.getLiquidacaoDocumentoSimplesBO().valorEmAberto(doc));
            }

            liquidacao.setDocumento(doc);

            formaLiquidacao.setFormaPagamento(formaPagamento);
            // The payment form is charged exactly the liquidation amount, so the two values always
            // match.
            formaLiquidacao.setValor(liquidacao.getValorPagamento());

            liquidacao.setFormaLiquidacao(formaLiquidacao);

            this.getLiquidacaoDocumentoSimplesBO().inclui(liquidacao);

            // The document is detached only after its liquidation has been written: its new movement
            // is saved through the document's cascade, which an evicted document no longer gives.
            this.flush();
            this.desanexa(doc);
        }

        if (documentosParaLiquidar != null) {
            // Empties the caller's set after all installments are settled, so the same set cannot
            // be liquidated twice.
            documentosParaLiquidar.clear();
        }
    }

    /**
     * Fails with ConfigurationException when the payment form BO was never injected.
     */
    public FormaPagamentoBO<FormaPagamento> getFormaPagamentoBO() {
        if (formaPagamentoBO == null) {
            throw new ConfigurationException("O BO formaPagamento não foi configurado corretamente.");
        }
        return formaPagamentoBO;
    }

    public void setFormaPagamentoBO(FormaPagamentoBO<FormaPagamento> formaPagamentoBO) {
        this.formaPagamentoBO = formaPagamentoBO;
    }

    /**
     * Fails with ConfigurationException when the liquidation BO was never injected.
     */
    public LiquidacaoDocumentoSimplesBO<LiquidacaoDocumentoSimples> getLiquidacaoDocumentoSimplesBO() {
        if (liquidacaoDocumentoSimplesBO == null) {
            throw new ConfigurationException("O BO LiquidacaoDocumentoSimples não foi configurado corretamente.");
        }
        return liquidacaoDocumentoSimplesBO;
    }

    public void setLiquidacaoDocumentoSimplesBO(LiquidacaoDocumentoSimplesBO<LiquidacaoDocumentoSimples> liquidacaoDocumentoSimplesBO) {
        this.liquidacaoDocumentoSimplesBO = liquidacaoDocumentoSimplesBO;
    }

    /**
     * Fails with ConfigurationException when the item validation service was never injected;
     * preparaGravacao depends on it for every save.
     */
    public PedidoItemValidationService<PedidoItem> getItemValidation() {
        if (itemValidation == null) {
            throw new ConfigurationException("O pedido Item Validation service não foi configurado corretamente.");
        }
        return itemValidation;
    }

    public void setItemValidation(PedidoItemValidationService<PedidoItem> itemValidation) {
        this.itemValidation = itemValidation;
    }
}
