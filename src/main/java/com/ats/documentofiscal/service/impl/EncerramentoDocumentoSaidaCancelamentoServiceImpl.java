/*
 * Reverses the closing of outgoing fiscal documents: it deletes the generated cash movements,
 * cancels the payment forms and marks the documents cancelled. It then either restores the billing
 * of the linked orders or cancels those orders outright. Each public entry point first takes
 * copies of the documents and orders, because cancelaDocumentos later swaps the closing's document
 * and payment sets for empty ones. Stages are separated by flushes through the document BO, so
 * each stage's changes are written before the next stage detaches and reloads entities.
 * Collaborators are injected by setters, and each getter throws ConfigurationException when its
 * dependency was never set.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.documentofiscal.exception.CancelamentoDocumentoFiscalValidationException;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.EncerramentoDocumentoSaida;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.documentofiscal.service.EncerramentoDocumentoSaidaCancelamentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.ServiceFactory;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.ordemservico.model.bo.IntervencaoBO;
import com.ats.ordemservico.model.bo.OrdemServicoBO;
import com.ats.ordemservico.model.pojo.Intervencao;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.enumeration.StatusCancelamentoOrdemServico;
import com.ats.venda.model.pojo.AbstractPagamentoPedidoFinanciamento;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoCredito;
import com.ats.venda.model.pojo.PagamentoPedidoTroca;
import com.ats.venda.service.cancelamento.CancelamentoDoctoPedidoDevolucaoService;
import com.ats.venda.service.cancelamento.CancelamentoPagamentoPedidoService;
import com.ats.venda.service.faturamento.DoctoPedidoDevolucaoNotaService;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EncerramentoDocumentoSaidaCancelamentoServiceImpl implements EncerramentoDocumentoSaidaCancelamentoService
{
    /**
     * Used by cancela and cancelaCompleto, so every document of the closing is marked cancelled.
     */
    private static final Predicate<DocumentoSaida> SEMPRE_CANCELA = Predicates.alwaysTrue();
    
    /**
     * Picks, for each payment form, the service that cancels it; when it returns no service for a
     * form, that form is skipped.
     */
    private ServiceFactory<FormaPagamentoPedido, CancelamentoPagamentoPedidoService<FormaPagamentoPedido>> cancelamentoServiceFactory;
    private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
    private BO<MovimentoCaixa> movimentoCaixaBO;
    
    private OrdemServicoBO<OrdemServico> ordemServicoBO;
    private IntervencaoBO<Intervencao> intervencaoBO;
    private DoctoPedidoDevolucaoNotaService<DoctoPedidoDevolucao> doctoPedidoDevolucaoNotaService;
    private CancelamentoDoctoPedidoDevolucaoService<DoctoPedidoDevolucao> cancelamentoDoctoPedidoDevolucaoService;
    
    /**
     * Cancels the closing and, when the payment-form check says so, re-runs billing for the linked
     * orders instead of cancelling them. Documents, orders and that check are all taken before
     * cancelaCaixa and cancelaDocumentos change the closing.
     */
    public void cancela(EncerramentoDocumentoSaida encerramento, boolean excluirNotaManualFisicamente)
    {
        // A copy is required here: after cancelaDocumentos the closing's document set is empty,
        // and excluiDocumentosManuais would then find nothing to delete.
        Collection<DocumentoSaida> documentos = coletaDocumentos(encerramento);
        Collection<DoctoPedidoDevolucao> pedidos = coletaPedidos(encerramento);
        boolean deveRestaurarPedido = requerRestauracaoFaturamentoPedido(encerramento);
        cancelaCaixa(encerramento);
        cancelaDocumentos(encerramento, SEMPRE_CANCELA);
        flush();
        // Detached only after the flush, so the cleared collections are written before the closing
        // leaves the session.
        getDoctoPedidoDevolucaoNotaService().desanexa(encerramento);
        if (deveRestaurarPedido)
        {
            restauraFaturamentoPedidos(pedidos);
            flush();
        }
        // When the flag is false, manual notes stay in place and are only marked cancelled.
        if (excluirNotaManualFisicamente)
        {
        	excluiDocumentosManuais(documentos);
        }
        flush();
    }
    
    /**
     * Defaults to physically deleting manual notes.
     */
    public void cancela(EncerramentoDocumentoSaida encerramento)
    {
    	cancela(encerramento, true);
    }
    
    /**
     * Undoes a send rather than the sale. Only documents whose NF-e has internal status DUPLICADA
     * get cancelada true. Every other document, including one without an NF-e, gets false. Manual
     * notes are always deleted here, with no flag.
     */
    public void cancelaEnvio(EncerramentoDocumentoSaida encerramento)
    {
        Collection<DocumentoSaida> documentos = coletaDocumentos(encerramento);
        Collection<DoctoPedidoDevolucao> pedidos = coletaPedidos(encerramento);
        boolean deveRestaurarPedido = requerRestauracaoFaturamentoPedido(encerramento);
        // The closing date is cleared and flushed while the closing is still attached, because
        // cancelaDocumentos detaches it.
        encerramento.setDataEncerramento(null);
        flush();
        cancelaCaixa(encerramento);
        cancelaDocumentos(encerramento, new Predicate<DocumentoSaida>()
        {
            @Override
            public boolean apply(DocumentoSaida doc)
            {
                // Example: a manual note with no NF-e reaches the null check and returns false, so
                // it is not marked cancelled; it is still deleted at the end if it is manual.
                NotaFiscalEletronica nfe = doc.getNotaFiscalEletronica();
                if ((nfe != null) && (nfe.getStatusInterno() == StatusInternoNFe.DUPLICADA))
                {
                    return true;
                }
                return false;
            }
        });
        flush();
        getDoctoPedidoDevolucaoNotaService().desanexa(encerramento);
        if (deveRestaurarPedido)
        {
            restauraFaturamentoPedidos(pedidos);
            flush();
        }
        excluiDocumentosManuais(documentos);
        flush();
    }
    
    /**
     * Like cancela, but billing is never restored. Each linked order is detached, reloaded and
     * passed to the order cancellation service. The payment-form check is not consulted.
     */
    public void cancelaCompleto(EncerramentoDocumentoSaida encerramento,  boolean excluirNotaManualFisicamente)
    {
        Collection<DocumentoSaida> documentos = coletaDocumentos(encerramento);
        Collection<DoctoPedidoDevolucao> pedidos = coletaPedidos(encerramento);
        cancelaCaixa(encerramento);
        cancelaDocumentos(encerramento, SEMPRE_CANCELA);
        // pedidos comes from a HashSet, so an order shared by several documents is cancelled once.
        for (DoctoPedidoDevolucao ped : pedidos)
        {
            getDoctoPedidoDevolucaoNotaService().desanexa(ped);
            // The reloaded instance replaces the detached one, so the cancellation works on the
            // freshly loaded order.
            ped = getDoctoPedidoDevolucaoNotaService().buscaPedido(ped);
            getCancelamentoDoctoPedidoDevolucaoService().cancela(ped);
        }
        flush();
        if(excluirNotaManualFisicamente)
        {
        	excluiDocumentosManuais(documentos);
        }
        flush();
    }
    
    public void cancelaCompleto(EncerramentoDocumentoSaida encerramento)
	{
		cancelaCompleto(encerramento, true);
	}
    
    /**
     * Performs the full cancellation, then records a cancellation status and refusal reason on the
     * orders that are service orders. "ABERTO" in any letter case maps to ABERTO, and any other
     * non-empty text maps to RECUSADA. Example: "aberto" gives ABERTO and "X" gives RECUSADA. An
     * empty string leaves the status null.
     */
    @Override
    public void cancelaCompleto(EncerramentoDocumentoSaida encerramento, String statusCancelamentoOS, String idMotivoRecusa, boolean excluirNotaManualFisicamente)
	{
		Collection<DoctoPedidoDevolucao> pedidos = new ArrayList<DoctoPedidoDevolucao>();
		
		// Orders must be collected before cancelaCompleto runs, because it empties the closing's
		// document set; collecting them afterwards would yield no orders.
		pedidos = coletaPedidos(encerramento);
		
		cancelaCompleto(encerramento, excluirNotaManualFisicamente);
		
		StatusCancelamentoOrdemServico status = null;
		Intervencao motivoRecusa = null;
		
		if(!NullUtil.isEmpty(statusCancelamentoOS))
			status = NullUtil.stringNotNull(statusCancelamentoOS).equalsIgnoreCase("ABERTO") ? StatusCancelamentoOrdemServico.ABERTO : StatusCancelamentoOrdemServico.RECUSADA;
		
		// The id text is parsed and the refusal reason is looked up by it; when the id is empty,
		// motivoRecusa stays null and is passed as such.
		if(!NullUtil.isEmpty(idMotivoRecusa))
			motivoRecusa = getIntervencaoBO().buscaPeloId(NullUtil.longNotNull(NumberUtil.parseLong(idMotivoRecusa)));
		
		// Orders of any other type are left unchanged by this step.
		for(DoctoPedidoDevolucao ped : pedidos)
			if(ped instanceof OrdemServico)
				getOrdemServicoBO().alteraStatusCancelamentoOrdemServico((OrdemServico)ped, status, motivoRecusa);
	}
    
    @Override
    public void cancelaCompleto(EncerramentoDocumentoSaida encerramento, String statusCancelamentoOS, String idMotivoRecusa)
	{
		cancelaCompleto(encerramento, statusCancelamentoOS, idMotivoRecusa, true);
	}
    
    /**
     * Re-runs billing for each order in turn: detach, reload, flush, load lazy relations, flush,
     * refazFaturamento, flush, detach again. A ValidationException is rethrown as
     * CancelamentoDocumentoFiscalValidationException, carrying the order code and the original
     * messages.
     */
    private void restauraFaturamentoPedidos(Collection<DoctoPedidoDevolucao> pedidos)
    {
        // Skips orders by id as well as by object equality, so two instances with the same id are
        // rebilled only once.
        Set<Long> pedidosJaFaturados = new HashSet<Long>();
        for (DoctoPedidoDevolucao ped : pedidos)
        {
            if (!pedidosJaFaturados.contains(ped.getId()))
            {
                try
                {
                    getDoctoPedidoDevolucaoNotaService().desanexa(ped);
                    ped = getDoctoPedidoDevolucaoNotaService().buscaPedido(ped);
                    flush();
                    // Loads the relations that billing reads while the reloaded order is still
                    // attached.
                    inicializaParaRefaturamento(ped);
                    flush();
                    pedidosJaFaturados.add(ped.getId());
                    getDoctoPedidoDevolucaoNotaService().refazFaturamento(ped);
                    flush();
                    // Detaching afterwards leaves this order out of the session for the next order
                    // and the final flushes.
                    getDoctoPedidoDevolucaoNotaService().desanexa(ped);
                    
                }
                catch (ValidationException e)
                {
                    // The original messages and exception are kept, so the caller sees which order
                    // failed and why.
                    throw new CancelamentoDocumentoFiscalValidationException(MessageFormat.format("Problemas ao restaurar o faturamento do pedido {0}", ped.getCodigoPedido()), e.getMensagens(), e);
                }
            }
        }
    }
    
    /**
     * Forces loading of the order's stock relations and, when it has a closing, of its payment
     * forms. For each form, what is loaded depends on its type: the plan and generated bank
     * movements of a financing, the exchange order and items of an exchange, or the items of a
     * credit. Forms of other types are only loaded as set members.
     */
    private void inicializaParaRefaturamento(DoctoPedidoDevolucao ped)
    {
        PersistentUtil.inicializa(ped.getRelacoesEstoque());
        if (ped.getEncerramento() != null)
        {
            PersistentUtil.inicializa(ped.getEncerramento().getFormasPagamento());
            // The null check comes after inicializa, so inicializa is also called when the
            // payment-form set is null.
            if (ped.getEncerramento().getFormasPagamento() != null)
            {
                for (FormaPagamentoPedido forma : ped.getEncerramento().getFormasPagamento())
                {
                    if (forma instanceof AbstractPagamentoPedidoFinanciamento)
                    {
                        AbstractPagamentoPedidoFinanciamento ppf = (AbstractPagamentoPedidoFinanciamento) forma;
                        if (ppf.getFinanciamento() != null)
                        {
                            PersistentUtil.inicializa(ppf.getFinanciamento().getPlano());
                            PersistentUtil.inicializa(ppf.getFinanciamento().getMovimentosBancariosGerados());
                        }
                    }
                    else if (forma instanceof PagamentoPedidoTroca)
                    {
                        PagamentoPedidoTroca troca = (PagamentoPedidoTroca) forma;
                        PersistentUtil.inicializa(troca.getPedidoTroca());
                        PersistentUtil.inicializa(troca.getItens());
                    }
                    else if (forma instanceof PagamentoPedidoCredito)
                    {
                        PagamentoPedidoCredito cred = (PagamentoPedidoCredito) forma;
                        PersistentUtil.inicializa(cred.getItens());
                    }
                }
            }
        }
    }
    
    /**
     * Removes the cash movements generated by the closing. The list is copied because the live
     * collection is cleared and flushed before the loop. That flush writes the unlinking before
     * any movement is deleted. A null collection means nothing happens.
     */
    private void cancelaCaixa(EncerramentoDocumentoSaida encerramento)
    {
        if (encerramento.getCaixasGerados() != null)
        {
            List<MovimentoCaixa> movimentos = new ArrayList<MovimentoCaixa>(encerramento.getCaixasGerados());
            encerramento.getCaixasGerados().clear();
            flush();
            for (MovimentoCaixa mov : movimentos)
            {
                getMovimentoCaixaBO().exclui(mov);
            }
            flush();
        }
   }
    
    /**
     * Cancels the payment forms, then replaces the closing's document and payment sets with empty
     * sets and detaches it. Each document is reloaded and its cancelada flag set from the
     * predicate. Finally the closing's payment-form references are repaired using the original
     * forms.
     */
    private void cancelaDocumentos(EncerramentoDocumentoSaida encerramento, Predicate<DocumentoSaida> marcaCancelamento)
    {
        cancelaFormasPagamento(encerramento);
        Collection<DocumentoSaida> documentos = coletaDocumentos(encerramento);
        // Kept aside because the next lines swap the set for an empty one, yet
        // consertaReferenciasFormasPagamento still needs the original forms.
        Set<FormaPagamentoPedido> formasPagamento = encerramento.getFormasPagamento();
        encerramento.setDocumentos(new HashSet<DocumentoSaida>());
        encerramento.setFormasPagamento(new HashSet<FormaPagamentoPedido>());
        getDoctoPedidoDevolucaoNotaService().desanexa(encerramento);
        Encerramento encerramentoPersistido = null;
        for (DocumentoSaida doc : documentos)
        {
            getDocumentoSaidaBO().desanexa(doc);
            doc = getDocumentoSaidaBO().busca(doc);
            doc.setCancelada(marcaCancelamento.apply(doc));
            // The closing of the last document visited is the one kept; with no documents it stays
            // null and the repair step below is skipped.
            encerramentoPersistido = doc.getEncerramento();
        }
        flush();
        if (encerramentoPersistido != null)
        {
            getDocumentoSaidaBO().consertaReferenciasFormasPagamento(encerramentoPersistido, formasPagamento);
            flush();
        }
    }
    
    /**
     * A null getNotaManual counts as false, so only documents explicitly flagged as manual are
     * deleted.
     */
    private void excluiDocumentosManuais(Collection<DocumentoSaida> documentos)
    {
        for (DocumentoSaida doc : documentos)
        {
            if (NullUtil.booleanNotNull(doc.getNotaManual()))
            {
                getDocumentoSaidaBO().exclui(doc);
            }
        }
    }
    
    /**
     * The document BO must also implement FlushingBO; otherwise this cast throws
     * ClassCastException on the first flush.
     */
    private void flush()
    {
        ((FlushingBO) getDocumentoSaidaBO()).flush();
    }
    
    /**
     * Copies the set, so later replacement or clearing of the closing's set does not change the
     * returned collection.
     */
    private Collection<DocumentoSaida> coletaDocumentos(EncerramentoDocumentoSaida encerramento)
    {
        return new ArrayList<DocumentoSaida>(encerramento.getDocumentos());
    }
    
    /**
     * Gathers the distinct orders behind all documents; an order referenced by two documents is
     * added once. Each new order is reloaded, and its stock relations and closing payment forms
     * are read so they are loaded before the closing is changed.
     */
    private Collection<DoctoPedidoDevolucao> coletaPedidos(EncerramentoDocumentoSaida encerramento)
    {
        Collection<DoctoPedidoDevolucao> pedidos = new HashSet<DoctoPedidoDevolucao>();
        for (DocumentoSaida doc : encerramento.getDocumentos())
        {
            for (DoctoPedidoDevolucao ped : doc.getPedidos())
            {
                if (!pedidos.contains(ped))
                {
                    ped = getDoctoPedidoDevolucaoNotaService().buscaPedido(ped);
                    if (!NullUtil.isEmpty(ped.getRelacoesEstoque()))
                    {
                        // Reading the first element forces the lazy collection to load; the value
                        // itself is discarded.
                        ped.getRelacoesEstoque().iterator().next();
                    }
                    if (ped.getEncerramento() != null)
                    {
                        Encerramento enc = ped.getEncerramento();
                        if (!NullUtil.isEmpty(enc.getFormasPagamento()))
                        {
                            enc.getFormasPagamento().iterator().next();
                        }
                    }
                    pedidos.add(ped);
                }
            }
        }
        return pedidos;
    }
    
    /**
     * Cancels each payment form through its responsible service. The closing's set is nulled
     * during the loop and restored in finally, even when a cancellation throws. Each form is
     * pointed back at this closing before it is cancelled.
     */
    private void cancelaFormasPagamento(EncerramentoDocumentoSaida encerramento)
    {
        Set<FormaPagamentoPedido> formasPagamento = encerramento.getFormasPagamento();
        try
        {
            encerramento.setFormasPagamento(null);
            for (FormaPagamentoPedido forma : NullUtil.collectionNotNull(formasPagamento))
            {
                forma.setEncerramento(encerramento);
                CancelamentoPagamentoPedidoService<FormaPagamentoPedido> responsavel =
                    getCancelamentoServiceFactory().getResponsavel(forma);
                if (responsavel != null)
                {
                    responsavel.cancela(forma);
                }
            }
        }
        finally
        {
            encerramento.setFormasPagamento(formasPagamento);
        }
    }
    
    /**
     * Delegates entirely to the document BO; callers evaluate this before the closing's
     * collections are emptied.
     */
    private boolean requerRestauracaoFaturamentoPedido(EncerramentoDocumentoSaida encerramento)
    {
        return getDocumentoSaidaBO().requerFormasPagamento(encerramento);
    }
    
    /**
     * Like the other getters, this fails fast with ConfigurationException when no factory was
     * injected, instead of returning null.
     */
    public ServiceFactory<FormaPagamentoPedido, CancelamentoPagamentoPedidoService<FormaPagamentoPedido>> 
                    getCancelamentoServiceFactory()
    {
        if (cancelamentoServiceFactory == null)
        {
            throw new ConfigurationException("ServiceFactory de faturamento de formas de pagamento não configurado.");
        }
        return cancelamentoServiceFactory;
    }
    
    public void setCancelamentoServiceFactory(ServiceFactory<FormaPagamentoPedido, CancelamentoPagamentoPedidoService<FormaPagamentoPedido>> 
        pagamentoServiceFactory)
    {
        this.cancelamentoServiceFactory = pagamentoServiceFactory;
    }
    
    public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO()
    {
        if (documentoSaidaBO == null)
        {
            throw new ConfigurationException("BO de documentos de saída não informado.");
        }
        return documentoSaidaBO;
    }
    
    public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO)
    {
        this.documentoSaidaBO = documentoSaidaBO;
    }
    
    public BO<MovimentoCaixa> getMovimentoCaixaBO()
    {
        if (movimentoCaixaBO == null)
        {
            throw new ConfigurationException("BO de movimento de caixa não configurado.");
        }
        return movimentoCaixaBO;
    }
    
    public void setMovimentoCaixaBO(BO<MovimentoCaixa> movimentoCaixaBO)
    {
        this.movimentoCaixaBO = movimentoCaixaBO;
    }
    
	public OrdemServicoBO<OrdemServico> getOrdemServicoBO()
	{
		if(this.ordemServicoBO == null)
		
			throw new ConfigurationException("BO de ordem de serviço não configurado corretamente.");
		
		return ordemServicoBO;
	}

	public void setOrdemServicoBO(OrdemServicoBO<OrdemServico> ordemServicoBO)
	{
		this.ordemServicoBO = ordemServicoBO;
	}
	
	public IntervencaoBO<Intervencao> getIntervencaoBO()
	{
		if(this.intervencaoBO == null)
		
			throw new ConfigurationException("BO de intervenção não configurado corretamente.");
		
		return intervencaoBO;
	}

	public void setIntervencaoBO(IntervencaoBO<Intervencao> intervencaoBO)
	{
		this.intervencaoBO = intervencaoBO;
	}
    
    public DoctoPedidoDevolucaoNotaService<DoctoPedidoDevolucao> getDoctoPedidoDevolucaoNotaService()
    {
        if (doctoPedidoDevolucaoNotaService == null)
        {
            throw new ConfigurationException("DoctoPedidoDevolucaoNotaService não informado.");
        }
        return doctoPedidoDevolucaoNotaService;
    }
    
    public void setDoctoPedidoDevolucaoNotaService(DoctoPedidoDevolucaoNotaService<DoctoPedidoDevolucao> doctoPedidoDevolucaoNotaService)
    {
        this.doctoPedidoDevolucaoNotaService = doctoPedidoDevolucaoNotaService;
    }
    
    public CancelamentoDoctoPedidoDevolucaoService<DoctoPedidoDevolucao> getCancelamentoDoctoPedidoDevolucaoService()
    {
        if (cancelamentoDoctoPedidoDevolucaoService == null)
        {
            throw new ConfigurationException("CancelamentoDoctoPedidoDevolucaoService não informado.");
        }
        return cancelamentoDoctoPedidoDevolucaoService;
    }
    
    public void setCancelamentoDoctoPedidoDevolucaoService(CancelamentoDoctoPedidoDevolucaoService<DoctoPedidoDevolucao> cancelamentoDoctoPedidoDevolucaoService)
    {
        this.cancelamentoDoctoPedidoDevolucaoService = cancelamentoDoctoPedidoDevolucaoService;
    }
}
