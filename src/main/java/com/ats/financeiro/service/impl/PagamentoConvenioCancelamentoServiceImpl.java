/*
 * Undoes the payment generated for an agreement payment and reports what that payment produced for
 * back-office integration. cancela cancels the generated payment's documents through the injected
 * cancellation service and then deletes the payment itself. It keeps the agreement's reference
 * consistent if either step fails.
 */
package com.ats.financeiro.service.impl;

import com.ats.basico.model.pojo.auxiliar.InformacaoIntegracaoRetaguarda;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.PagamentoConvenio;
import com.ats.financeiro.service.PagamentoCancelamentoService;
import com.ats.financeiro.service.PagamentoConvenioCancelamentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;

import org.apache.log4j.Logger;

public class PagamentoConvenioCancelamentoServiceImpl<Pojo extends PagamentoConvenio> implements PagamentoConvenioCancelamentoService<Pojo> {

    private static final Logger logger = Logger.getLogger(PagamentoConvenioCancelamentoServiceImpl.class);
    private BO<Pagamento> pagamentoBO;
    private PagamentoCancelamentoService<Pagamento> pagamentoCancelamentoService;

    @Override
    public void cancela(Pojo pojo) {
        logger.debug("Entrando em cancela(" + pojo + ")");
        // The argument must be non-null; it is dereferenced here.
        Pagamento pagamento = pojo.getPagamentoGerado();
        try {
            pojo.setPagamentoGerado(null);
            // Only a persisted payment, one with an id, goes through cancellation and deletion; an
            // unsaved one is simply dropped from the agreement.
            if (pagamento != null && pagamento.getId() != null) {
                getPagamentoCancelamentoService().cancela(pagamento);
                getPagamentoBO().exclui(pagamento);
            }
        } catch (Throwable e) {
            // restaura o pagamento gerado em caso de falha
            pojo.setPagamentoGerado(pagamento);
            // Any failure, checked or not, restores the previous reference before propagating, so
            // the caller's object still points at the payment that was not removed.
            throw e;
        }
        pagamento = null;
        pojo.setPagamentoGerado(pagamento);
    }

    @Override
    public InformacaoIntegracaoRetaguarda<Pojo> getInformacaoIntegracaoRetaguarda(Pojo pojo) {
        logger.debug("Entrando em getInformacaoIntegracaoRetaguarda(" + pojo + ")");
        InformacaoIntegracaoRetaguarda<Pojo> info = new InformacaoIntegracaoRetaguarda<Pojo>(pojo);
        info.setGerouCaixa(false);
        // The cash and bank flags are always false; only the receivable flag varies, and it is
        // true while a generated payment is attached.
        info.setGerouReceber(pojo.getPagamentoGerado() != null);
        info.setGerouBanco(false);
        return info;
    }

    //<editor-fold defaultstate="collapsed" desc="BOs e serviços injetados">
    public BO<Pagamento> getPagamentoBO() {
        // Fails fast with ConfigurationException when the BO was not injected.
        if (pagamentoBO == null) {
            throw new ConfigurationException("BO de pagamento não configurado.");
        }
        return pagamentoBO;
    }

    public void setPagamentoBO(BO<Pagamento> pagamentoBO) {
        this.pagamentoBO = pagamentoBO;
    }

    public PagamentoCancelamentoService<Pagamento> getPagamentoCancelamentoService() {
        if (pagamentoCancelamentoService == null) {
            throw new ConfigurationException("Serviço de cancelamento de pagamento não configurado.");
        }
        return pagamentoCancelamentoService;
    }

    public void setPagamentoCancelamentoService(PagamentoCancelamentoService<Pagamento> pagamentoCancelamentoService) {
        this.pagamentoCancelamentoService = pagamentoCancelamentoService;
    }
    //</editor-fold>
}
