/*
 * Declares the operations behind cancelling the billing of an order or return document. It covers
 * finding the document, its fiscal notes, back-office integration data and dispatched stock
 * requests. It also covers deciding whether to redirect to note cancellation or ask for a reason,
 * and the cancellation itself. The lookups are read-only and join a caller's transaction if one
 * exists, otherwise running without one.
 */
package com.ats.venda.model.facade;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.auxiliar.InformacaoIntegracaoRetaguarda;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.auxiliar.RelacaoNotaPedido;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.estoque.model.pojo.auxiliar.SolicitacaoRemessaDespachadaAuxiliar;
import com.ats.ordemservico.model.pojo.Intervencao;
import com.ats.ordemservico.model.pojo.enumeration.StatusCancelamentoOrdemServico;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.enumeration.TipoPedidoCancelaFaturamento;

import java.util.Collection;
import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface CancelamentoFaturamentoFacade {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	DoctoPedidoDevolucao buscaPedido(Integer codigo, TipoPedidoCancelaFaturamento tipoPesquisa, Filial filialAtual);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	DocumentoFiscal buscaNotaParaCancelar(String numeroNota, String serie);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<InformacaoIntegracaoRetaguarda<FormaPagamentoPedido>> buscaIntegracao(DoctoPedidoDevolucao doctoPedido);
	
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<DocumentoSaida> buscaDocumentosSaida(DoctoPedidoDevolucao doctoPedido);
	
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	RelacaoNotaPedido buscaRelacaoNotaPedido(DoctoPedidoDevolucao doctoPedido);
	
	/**
	 * This Incompl lookup takes several documents and returns one relation for the whole set.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	RelacaoNotaPedido buscaRelacaoNotaIncomplPedido(Collection<DoctoPedidoDevolucao> pedidos);
	
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	RelacaoNotaPedido buscaRelacaoNotaPedido(DocumentoFiscal documentoFiscal);

	/**
	 * The three deveRedirecionarParaCancelamentoNota-style checks differ only in what they judge:
	 * one document, several documents, or a set of fiscal notes.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean deveRedirecionarParaCancelamentoNota(DoctoPedidoDevolucao doctoPedido);
	
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean deveRedirecionarParaCancelamentoNotaIncompl(Collection<DoctoPedidoDevolucao> pedidos);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean deveRedirecionarParaCancelamentoNota(Collection<DocumentoFiscal> notas);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean deveRequisitarMotivo(Collection<DocumentoFiscal> notas);

	/**
	 * With REQUIRED, a call made inside a caller's writable transaction joins it, so a failure
	 * here also rolls back the caller's work. Otherwise a new transaction is started.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void cancelaFaturamento(DoctoPedidoDevolucao doctoPedido, Collection<DocumentoFiscal> documentosFiscais, boolean completo, boolean excluirNotaManualFisicamente);
	
    /**
     * Adds a StatusCancelamentoOrdemServico and an Intervencao to the first overload. The other
     * arguments keep the same meaning.
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void cancelaFaturamento(DoctoPedidoDevolucao doctoPedido, Collection<DocumentoFiscal> documentosFiscais, boolean completo,
			StatusCancelamentoOrdemServico statusCancelamentoOrdemServico, Intervencao intervencao, boolean excluirNotaManualFisicamente);

	/**
	 * Takes only the document, so the implementation must choose the notes and flags itself.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void cancelaFaturamento(DoctoPedidoDevolucao doctoPedido);
	
	CupomFiscal buscaCupomFiscalVinculaAoPedido(DoctoPedidoDevolucao doctoPedido);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<SolicitacaoRemessaDespachadaAuxiliar> solicitacoesPedidoDespachadas(DoctoPedidoDevolucao doctoPedido);
	
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<Integer> listaCodigosSolicitacoesMovimentadas(DoctoPedidoDevolucao pedido);
}
