/*
 * Serves order and return documents by delegating per document to the service the ServiceFactory
 * names as responsible. Some queries go straight to the BO. When no responsible service exists,
 * the outcome depends on the method. buscaPedido falls back to a BO lookup, valorFrete returns
 * zero and buscaCupomFiscalVinculado returns null. refazFaturamento and the two initialisation
 * methods require a responsible service and throw ConfigurationException without one.
 */
package com.ats.venda.service.faturamento.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.estoque.model.pojo.auxiliar.SolicitacaoRemessaDespachadaAuxiliar;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.ServiceFactory;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.venda.model.bo.DoctoPedidoDevolucaoBO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.enumeration.TipoPedidoCancelaFaturamento;
import com.ats.venda.service.faturamento.DoctoPedidoDevolucaoNotaService;

import java.math.BigDecimal;
import java.util.List;

public class DoctoPedidoDevolucaoNotaServiceImpl<Pojo extends DoctoPedidoDevolucao> implements DoctoPedidoDevolucaoNotaService<Pojo> {

    private DoctoPedidoDevolucaoBO<Pojo> doctoPedidoDevolucaoBO;
    private ServiceFactory<Pojo, DoctoPedidoDevolucaoNotaService<Pojo>> serviceFactory;

    /**
     * A null document returns null before the factory is consulted. Otherwise the responsible
     * service loads the document, or the BO does when none is found.
     */
    @Override
    public Pojo buscaPedido(Pojo pojo) {
        if (pojo == null) {
            return null;
        }
        DoctoPedidoDevolucaoNotaService<Pojo> resp = responsavel(pojo);
        return ((resp == null) ? getDoctoPedidoDevolucaoBO().busca(pojo) : resp.buscaPedido(pojo));
    }

    @Override
    public void desanexa(Object obj) {
        ((DoctoPedidoDevolucaoBO) getDoctoPedidoDevolucaoBO()).desanexa(obj);

    }

    @Override
    public void refazFaturamento(Pojo pojo) {
        responsavelObrigatorio(pojo).refazFaturamento(pojo);
    }

    @Override
    public void inicializaParaExibicao(Pojo pojo) {
        responsavelObrigatorio(pojo).inicializaParaExibicao(pojo);
    }

    @Override
    public void inicializaItens(Pojo pojo) {
        responsavelObrigatorio(pojo).inicializaItens(pojo);
    }

    @Override
    public boolean possuiNotaNaoCancelada(List<Pojo> pojos) {
        return getDoctoPedidoDevolucaoBO().possuiNotaNaoCancelada(pojos);
    }

    /**
     * Without a responsible service, the freight is BigDecimalUtil.ZERO rather than null, so
     * callers can add it directly.
     */
    @Override
    public BigDecimal valorFrete(Pojo pojo) {
        DoctoPedidoDevolucaoNotaService<Pojo> resp = responsavel(pojo);
        return ((resp == null) ? BigDecimalUtil.ZERO : resp.valorFrete(pojo));
    }

    /**
     * Looks up by sale number, order type and branch straight from the BO, with no responsible
     * service involved.
     */
    @Override
    public Pojo buscaPedido(Integer numeroVenda, TipoPedidoCancelaFaturamento tipoPedido, Filial filial) {
        return getDoctoPedidoDevolucaoBO().buscaPedido(numeroVenda, tipoPedido, filial);
    }

    @Override
    public CupomFiscal buscaCupomFiscalVinculado(Pojo pojo) {
        DoctoPedidoDevolucaoNotaService<Pojo> resp = responsavel(pojo);
        return ((resp == null) ? null : resp.buscaCupomFiscalVinculado(pojo));
    }

    /**
     * May return null; callers decide whether to fall back or fail.
     */
    private DoctoPedidoDevolucaoNotaService<Pojo> responsavel(Pojo pojo) {
        return getServiceFactory().getResponsavel(pojo);
    }

    /**
     * For operations with no sensible default, this fails with ConfigurationException and names
     * the document in the message.
     */
    private DoctoPedidoDevolucaoNotaService<Pojo> responsavelObrigatorio(Pojo pojo) {
        DoctoPedidoDevolucaoNotaService<Pojo> resp = responsavel(pojo);
        if (resp == null) {
            throw new ConfigurationException("Não foi encontrado o serviço responsável por tratar " + pojo);
        }
        return resp;
    }

    /**
     * Always answered by the BO, whatever kind of document is passed.
     */
    @Override
    public List<SolicitacaoRemessaDespachadaAuxiliar> solicitacoesPedidoDespachadas(Pojo pojo) {
        return getDoctoPedidoDevolucaoBO().solicitacoesPedidoDespachadas(pojo);
    }


    public ServiceFactory<Pojo, DoctoPedidoDevolucaoNotaService<Pojo>> getServiceFactory() {
        if (serviceFactory == null) {
            throw new ConfigurationException("ServiceFactory não informado.");
        }
        return serviceFactory;
    }

    public void setServiceFactory(ServiceFactory<Pojo, DoctoPedidoDevolucaoNotaService<Pojo>> serviceFactory) {
        this.serviceFactory = serviceFactory;
    }

    public DoctoPedidoDevolucaoBO<Pojo> getDoctoPedidoDevolucaoBO() {
        if (doctoPedidoDevolucaoBO == null) {
            throw new ConfigurationException("BO de DoctoPedidoDevolucao não informado.");
        }
        return doctoPedidoDevolucaoBO;
    }

    public void setDoctoPedidoDevolucaoBO(DoctoPedidoDevolucaoBO<Pojo> doctoPedidoDevolucaoBO) {
        this.doctoPedidoDevolucaoBO = doctoPedidoDevolucaoBO;
    }
}
