/*
 * Reconciles card prepayment returns. Each incoming return row becomes a conciliation entry. The
 * return-card BO then fills each entry with its saved prepayment record, its matching confirmation
 * and its bank account, and a status is derived from these. After the conciliations are saved,
 * aposGravacao settles the prepayments through the settlement BO and marks the records involved as
 * FINALIZADO_ANTECIPADO, unless pending issues block it. As a reversal listener, antesEstorno
 * deletes the prepayment settlement tied to a document settlement and stores its cards in the
 * context, so aposEstorno can reset their conciliated status.
 */
package com.ats.financeiro.service.impl;

import static com.ats.financeiro.model.pojo.enumeration.StatusRetornoCartao.CONFIRMACAO_NAO_ENCONTRADA;
import static com.ats.financeiro.model.pojo.enumeration.StatusRetornoCartao.CONTA_BANCARIA_NAO_CADASTRADA;
import static com.ats.financeiro.model.pojo.enumeration.StatusRetornoCartao.ERRO_PROCESSAMENTO;
import static com.ats.financeiro.model.pojo.enumeration.StatusRetornoCartao.FINALIZADO_ANTECIPADO;
import static com.ats.financeiro.model.pojo.enumeration.StatusRetornoCartao.PENDENTE;
import static com.ats.financeiro.model.pojo.enumeration.StatusRetornoCartao.PRONTO_PARA_ANTECIPAR;
import static com.ats.financeiro.model.pojo.enumeration.StatusRetornoCartao.RECEBER_NAO_ABERTO;
import static com.ats.financeiro.model.pojo.enumeration.StatusRetornoCartao.RECEBER_NAO_ENCONTRADO;
import static com.ats.financeiro.model.util.ConciliacaoCartaoUtil.bancoAgenciaConta;
import static com.ats.financeiro.model.util.ConciliacaoCartaoUtil.mensagemBancoNaoEncontrado;
import static com.ats.financeiro.model.util.DocumentoUtil.documentoAberto;
import static com.ats.framework.model.util.PersistentUtil.deproxy;
import static com.ats.framework.util.NullUtil.isEmpty;

import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartaoV3;
import com.ats.financeiro.model.bo.LiquidacaoAntecipacaoCartaoBO;
import com.ats.financeiro.model.bo.RetornoCartaoBO;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.LiquidacaoAntecipacaoCartao;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.RetornoCartao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoAntecipacao;
import com.ats.financeiro.model.pojo.enumeration.StatusRetornoCartao;
import com.ats.financeiro.model.util.ConciliacaoCartaoUtil.BancoAgenciaConta;
import com.ats.financeiro.service.ConciliacaoCartaoAntecipacaoService;
import com.ats.financeiro.service.EstornoDocumentoListener;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.MessageService;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConciliacaoCartaoAntecipacaoServiceImpl implements ConciliacaoCartaoAntecipacaoService, EstornoDocumentoListener {

	private static final Logger				logger										= LoggerFactory.getLogger(ConciliacaoCartaoAntecipacaoServiceImpl.class);

	/**
	 * Context key shared by antesEstorno and aposEstorno to pass the prepaid cards between them;
	 * it is built from the class name so it identifies this listener's entry.
	 */
	private static final String				CHAVE_CONTEXTO_ESTORNO						= ConciliacaoCartaoAntecipacaoServiceImpl.class.getName() + "--estorno";

	private RetornoCartaoBO<RetornoCartao>	retornoCartaoBO;
	private LiquidacaoAntecipacaoCartaoBO<LiquidacaoAntecipacaoCartao>	liquidacaoAntecipacaoCartaoBO;
	private MessageService					messageService;

	@Override
	public List<ConciliacaoCartao> processa(RetornoPagamentoCartaoV3[] dados) {
		List<ConciliacaoCartaoAntecipacao> lista = processaRetorno(dados);
		// These fill steps must run before preencheStatus, because it reads the saved prepayment,
		// the confirmation and the bank account they set. Each step makes one BO lookup per entry.
		preencheAntecipacoesSalvas(lista);
		preencheConfirmacoesRelacionadas(lista);
		preencheContasBancariasRelacionadas(lista);
		preencheStatus(lista);
		// The raw cast returns the same list object under the interface's element type; no copy is
		// made.
		return (List) lista;
	}

	@Override
	public void atualizaStatus(Iterable<ConciliacaoCartaoAntecipacao> conciliacoes) {
		for (ConciliacaoCartaoAntecipacao conc : conciliacoes) {
			conc.setStatus(PENDENTE);
		}
		preencheStatus(conciliacoes);
	}

	/**
	 * Checks run in priority order and the first one that applies decides the status: missing bank
	 * account, then missing confirmation, then an already finalized prepayment, then a
	 * confirmation without a status, and only then the confirmation's own status. Example: an
	 * entry with a bank account but no confirmation gets CONFIRMACAO_NAO_ENCONTRADA and is not
	 * examined further.
	 */
	private void preencheStatus(Iterable<ConciliacaoCartaoAntecipacao> lista) {
		for (ConciliacaoCartaoAntecipacao antecipacao : lista) {
			// Starting every entry from PENDENTE means the result depends only on the current
			// data, including when atualizaStatus runs this again.
			antecipacao.setStatus(PENDENTE);
			if (antecipacao.getContaBancaria() == null) {
				BancoAgenciaConta bac = bancoAgenciaConta(antecipacao.getRetorno());
				// When bancoAgenciaConta extracts nothing from the return, there is no account to
				// name in a message, so only the status is added.
				if (bac == null) {
					antecipacao.addStatus(CONTA_BANCARIA_NAO_CADASTRADA);
				} else {
					// caso o banco, agência ou conta não cadastrada, incluir mensagem na conciliação, informando qual conta deve ser cadastrada para realizar a conciliação
					antecipacao.setStatus(CONTA_BANCARIA_NAO_CADASTRADA);
					antecipacao.getMensagens().adicionarErro(mensagemBancoNaoEncontrado(bac));
				}
				continue;
			}
			if (antecipacao.getConfirmacao() == null) {
				antecipacao.addStatus(CONFIRMACAO_NAO_ENCONTRADA);
				continue;
			}
			// A prepayment already finalized in the database keeps its stored status, so
			// reprocessing the same data does not reopen it.
			if (isFinalizada(antecipacao)) {
				//mantém o status do retorno da antecipação pois a mesma já foi processada.
				antecipacao.addStatus(antecipacao.getAntecipacao().getStatus());
				continue;
			}
			StatusRetornoCartao statusConfirmacao = antecipacao.getConfirmacao().getStatus();
			if (statusConfirmacao == null) {
				antecipacao.addStatus(ERRO_PROCESSAMENTO);
				continue;
			}
			// A confirmation that can be prepaid is then checked against its receivable document.
			// No document gives RECEBER_NAO_ENCONTRADO, a document that is not open gives
			// RECEBER_NAO_ABERTO, and only an open document yields PRONTO_PARA_ANTECIPAR.
			if (statusConfirmacao.isAntecipavel()) {
				DocumentoReceber documento = antecipacao.getConfirmacao().getDocumento();
				if (documento == null) {
					antecipacao.setStatus(RECEBER_NAO_ENCONTRADO);
				} else if (!documentoAberto(documento)) {
					antecipacao.setStatus(RECEBER_NAO_ABERTO);
				} else {
					antecipacao.setStatus(PRONTO_PARA_ANTECIPAR);
				}
			} else {
				// Otherwise the confirmation's own status is passed on to the entry.
				antecipacao.addStatus(statusConfirmacao);
			}
		}
	}

	/**
	 * True only when a saved prepayment exists, has a status, and that status reports
	 * isFinalizado; a null anywhere along the chain gives false.
	 */
	private boolean isFinalizada(ConciliacaoCartaoAntecipacao antecipacao) {
		if (antecipacao.getAntecipacao() != null && antecipacao.getAntecipacao().getStatus() != null && antecipacao.getAntecipacao().getStatus().isFinalizado()) {
			return true;
		}
		return false;
	}

	private void preencheAntecipacoesSalvas(List<ConciliacaoCartaoAntecipacao> lista) {
		for (ConciliacaoCartaoAntecipacao conc : lista) {
			// isFinalizada treats a null result here as not finalized.
			RetornoCartao antecipacao = getRetornoCartaoBO().buscaRetorno(conc.getRetorno());
			conc.setAntecipacao(antecipacao);
		}
	}

	private void preencheContasBancariasRelacionadas(List<ConciliacaoCartaoAntecipacao> lista) {
		for (ConciliacaoCartaoAntecipacao conc : lista) {
			conc.setContaBancaria(getRetornoCartaoBO().buscaBancoCorrespondente(conc.getRetorno()));
		}
	}

	private void preencheConfirmacoesRelacionadas(List<ConciliacaoCartaoAntecipacao> lista) {
		for (ConciliacaoCartaoAntecipacao antecipacao : lista) {
			RetornoCartao confirmacao = getRetornoCartaoBO().buscaConfirmacaoCorrespondente(antecipacao.getRetorno());
			antecipacao.setConfirmacao(confirmacao);
		}
	}

	private List<ConciliacaoCartaoAntecipacao> processaRetorno(RetornoPagamentoCartaoV3[] dados) {
		// Creates one entry per row, in input order, in a list presized to the array length; a
		// null array fails here with a NullPointerException.
		List<ConciliacaoCartaoAntecipacao> lista = new ArrayList<ConciliacaoCartaoAntecipacao>(dados.length);
		for (RetornoPagamentoCartaoV3 dado : dados) {
			ConciliacaoCartaoAntecipacao antecipacao = new ConciliacaoCartaoAntecipacao();
			antecipacao.setOperadora(dado.getOperadora());
			antecipacao.setTipoMovimento(dado.getTipoMovimento());
			antecipacao.setRetorno(dado);
			lista.add(antecipacao);
		}
		return lista;
	}

	@Override
	public void antesGravacao(Iterable<ConciliacaoCartao> conciliacoes) {
		// nada a fazer
	}

	@Override
	public void aposGravacao(Iterable<ConciliacaoCartao> conciliacoes) {
		// Only prepayment entries are handled; other conciliation types in the same batch are
		// dropped by the type filter.
		Iterable<ConciliacaoCartaoAntecipacao> antecipacoes = somenteAntecipacoes(conciliacoes);
		// Settlement is all-or-nothing. If any entry blocks, nothing is settled and the user is
		// warned, even though the conciliations were already saved. An empty batch has no pending
		// entries and reaches the log in the else branch.
		if (possuiPendenciasAntecipacao(antecipacoes)) {
			getMessageService().warn("Uma ou mais das antecipações possui pendências.\nAs antecipações foram gravadas em banco, mas não liquidadas.");
			return;
		}
		if (!isEmpty(antecipacoes)) {
			logger.info("Pronto para liquidar as conciliações de antecipacao.");
			List<LiquidacaoAntecipacaoCartao> liquidacoes = getLiquidacaoAntecipacaoCartaoBO().montaLiquidacoes(antecipacoes);
			logger.debug("{} liquidações montadas. Pronto para liquidar o financeiro.", liquidacoes.size());
			// Each settlement is executed first. Then every prepaid card in it, and its
			// confirmation when present, is set to FINALIZADO_ANTECIPADO and saved through altera.
			for (LiquidacaoAntecipacaoCartao liquidacao : liquidacoes) {
				getLiquidacaoAntecipacaoCartaoBO().liquida(liquidacao);
				for (RetornoCartao antecipacao : liquidacao.getCartoesAntecipados()) {
					antecipacao.setStatus(StatusRetornoCartao.FINALIZADO_ANTECIPADO);
					getRetornoCartaoBO().altera(antecipacao);
					if (antecipacao.getConfirmacaoCorrespondente() != null) {
						antecipacao.getConfirmacaoCorrespondente().setStatus(FINALIZADO_ANTECIPADO);
						getRetornoCartaoBO().altera(antecipacao.getConfirmacaoCorrespondente());
					}
				}
			}
		} else {
			logger.info("Nenhuma antecipação a conciliar.");
		}
	}

	private Iterable<ConciliacaoCartaoAntecipacao> somenteAntecipacoes(Iterable<ConciliacaoCartao> conciliacoes) {
		return Iterables.filter(conciliacoes, ConciliacaoCartaoAntecipacao.class);
	}

	/**
	 * An entry blocks when it is neither isSemProblemas nor has a status with isAlertaAntecipavel;
	 * the first such entry returns true at once. Alerts alone also block, but only when no entry
	 * is free of problems. Examples: clean plus alert gives false; alert plus alert gives true;
	 * clean plus blocking gives true; an empty batch gives false.
	 */
	private boolean possuiPendenciasAntecipacao(Iterable<ConciliacaoCartaoAntecipacao> antecipacoes) {
		boolean possuiAntecipacaoSemProblemas = false;
		boolean possuiAlertaAntecipavel = false;
		for (ConciliacaoCartaoAntecipacao antecipacao : antecipacoes) {
			if (antecipacao.isSemProblemas()) {
				possuiAntecipacaoSemProblemas = true;
			} else if (antecipacao.getStatus().isAlertaAntecipavel()) {
				possuiAlertaAntecipavel = true;
			} else {
				return true;
			}
		}
		return possuiAlertaAntecipavel && !possuiAntecipacaoSemProblemas;
	}

	@Override
	public void antesEstorno(LiquidacaoDocumento liquidacao, Contexto contexto) {
		// A document settlement with no linked prepayment settlement needs no work here, and
		// aposEstorno then finds nothing stored in the context.
		LiquidacaoAntecipacaoCartao liquidacaoAntecipacao = getLiquidacaoAntecipacaoCartaoBO().pelaLiquidacaoDocumento(liquidacao);
		if (liquidacaoAntecipacao != null) {
			logger.info("Cancelando a liquidação de {}", liquidacaoAntecipacao);
			// The cards are copied into a new list before exclui, so aposEstorno still has them
			// after the prepayment settlement is deleted.
			contexto.getAtributosLocais().put(CHAVE_CONTEXTO_ESTORNO, new ArrayList<RetornoCartao>(liquidacaoAntecipacao.getCartoesAntecipados()));
			getLiquidacaoAntecipacaoCartaoBO().exclui(liquidacaoAntecipacao);
		}
	}

	@Override
	public void aposEstorno(LiquidacaoDocumento liquidacao, Contexto contexto) {
		@SuppressWarnings("unchecked")
		List<RetornoCartao> cartoesAntecipados = (List<RetornoCartao>) contexto.getAtributosLocais().get(CHAVE_CONTEXTO_ESTORNO);
		// Returns early when antesEstorno stored no cards for this reversal.
		if (isEmpty(cartoesAntecipados)) {
			return;
		}
		List<RetornoCartao> cartoesConfirmados = new ArrayList<RetornoCartao>(cartoesAntecipados.size());
		for (RetornoCartao antecipado : cartoesAntecipados) {
			// Confirmations are unwrapped with deproxy so concrete RetornoCartao instances reach
			// the BO. A card without a confirmation adds only itself.
			RetornoCartao confirmado = deproxy(antecipado.getConfirmacaoCorrespondente(), RetornoCartao.class);
			if (confirmado != null) {
				cartoesConfirmados.add(confirmado);
			}
		}
		// Confirmations and prepaid cards are updated in one call, with the confirmations first in
		// the combined iterable.
		getRetornoCartaoBO().atualizaStatusConciliado(Iterables.concat(cartoesConfirmados, cartoesAntecipados));
	}

	public RetornoCartaoBO<RetornoCartao> getRetornoCartaoBO() {
		if (retornoCartaoBO == null) {
			throw new ConfigurationException("BO de retorno de cartão não foi informado.");
		}
		return retornoCartaoBO;
	}

	/**
	 * Injected by bean name; the getter above guards against the bean being absent.
	 */
	@Resource(name = "retornoCartaoBO")
	public void setRetornoCartaoBO(RetornoCartaoBO<RetornoCartao> retornoCartaoBO) {
		this.retornoCartaoBO = retornoCartaoBO;
	}

	public MessageService getMessageService() {
		if (messageService == null) {
			throw new ConfigurationException("Serviço de mensagens não foi informado.");
		}
		return messageService;
	}

	@Resource(name = "messageService")
	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	public LiquidacaoAntecipacaoCartaoBO<LiquidacaoAntecipacaoCartao> getLiquidacaoAntecipacaoCartaoBO() {
		if (liquidacaoAntecipacaoCartaoBO == null) {
			throw new ConfigurationException("BO de antecipação de cartão não informado.");
		}
		return liquidacaoAntecipacaoCartaoBO;
	}

	@Resource(name = "liquidacaoAntecipacaoCartaoBO")
	public void setLiquidacaoAntecipacaoCartaoBO(LiquidacaoAntecipacaoCartaoBO<LiquidacaoAntecipacaoCartao> liquidacaoAntecipacaoCartaoBO) {
		this.liquidacaoAntecipacaoCartaoBO = liquidacaoAntecipacaoCartaoBO;
	}

}
