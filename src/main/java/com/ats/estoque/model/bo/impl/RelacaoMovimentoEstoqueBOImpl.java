/*
 * Manages the records that link a stock movement to the document it came from. Inserting validates
 * the link and inserts its stock movement through the injected MovimentoEstoqueBO. Any
 * ValidationException messages are collected into a ListaMensagens and passed to
 * ValidationUtil.trataMensagens before the link itself is persisted. Deleting goes through the
 * same BO for the linked movement and then returns true. Origin documents are described by
 * services kept in a map keyed by class and filled through registraServico. Lookups by id ask
 * every registered service in turn.
 */
package com.ats.estoque.model.bo.impl;

import com.ats.estoque.model.bo.MovimentoEstoqueBO;
import com.ats.estoque.model.bo.RelacaoMovimentoEstoqueBO;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.RelacaoMovimentoEstoque;
import com.ats.estoque.model.pojo.auxiliar.DocumentoOrigemEstoque;
import com.ats.estoque.model.service.RelacaoMovimentoEstoqueService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class RelacaoMovimentoEstoqueBOImpl<Pojo extends RelacaoMovimentoEstoque> extends GenericBO<Pojo, Long> implements RelacaoMovimentoEstoqueBO<Pojo> {

	/** BO de movimento de estoque. */
	private MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO;

	/** Logger */
	private static final Logger logger = Logger.getLogger(RelacaoMovimentoEstoqueBOImpl.class);
	/** Mapa de servicos registrados. */
	private Map<Class<?>, RelacaoMovimentoEstoqueService<Pojo, ?>> servicosRelacao = new HashMap<Class<?>, RelacaoMovimentoEstoqueService<Pojo, ?>>();

	/**
	 * <p>
	 * Retorna o valor de movimentoEstoqueBO.
	 * </p>
	 * 
	 * @return <code>movimentoEstoqueBO</code> - Valor do movimentoEstoqueBO.
	 */
	public MovimentoEstoqueBO<MovimentoEstoque> getMovimentoEstoqueBO() {
		if (movimentoEstoqueBO == null) {
			throw new ConfigurationException("Não foi possível registrar o movimento de estoque corretamente");
		}
		return movimentoEstoqueBO;
	}

	/**
	 * <p>
	 * Altera o valor de movimentoEstoqueBO.
	 * </p>
	 * 
	 * @param movimentoEstoqueBO
	 *            Valor de movimentoEstoqueBO.
	 */
	public void setMovimentoEstoqueBO(MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO) {
		this.movimentoEstoqueBO = movimentoEstoqueBO;
	}

	@Override
	public void inclui(Pojo pojo) {
		// Messages from a failed validation or movement insertion are gathered here, so they reach
		// trataMensagens in one list.
		ListaMensagens msg = new ListaMensagens();
		try {
			// If validation throws ValidationException, the movement insertion is skipped and only
			// the messages are kept.
			this.valida(pojo);
			this.getMovimentoEstoqueBO().inclui(pojo.getMovimentoEstoque());
		} catch (ValidationException e) {
			msg.adicionarLista(e.getMensagens());
		}
		// Runs before super.inclui, so any collected messages are handled before the link is
		// written.
		ValidationUtil.trataMensagens(msg);
		super.inclui(pojo);
	}

	@Override
	public boolean exclui(Pojo pojo) {
		logger.debug("entrando em exclui");
		ListaMensagens msg = new ListaMensagens();
		try {
			// Only the linked stock movement is deleted here. The method reports true whenever
			// trataMensagens returns normally.
			getMovimentoEstoqueBO().exclui(pojo.getMovimentoEstoque());
			logger.debug("movimento de estoque exclu\u00eddo com sucesso");
		} catch (ValidationException e) {
			msg.adicionarLista(e.getMensagens());
		}
		ValidationUtil.trataMensagens(msg);
		return true;
	}

	@Override
	public DocumentoOrigemEstoque<Pojo, Persistent> descreveDocumentoOrigem(Long idRelacaoMovimentoEstoque) {
		Pojo pojo = this.getDao().buscaPelaChave(idRelacaoMovimentoEstoque);
		return this.descreveDocumentoOrigem(pojo);
	}

	@Override
	public DocumentoOrigemEstoque<Pojo, Persistent> descreveDocumentoOrigem(Pojo pojo) {
		// The lookup uses the exact runtime class as the key, so a subclass or proxy class of a
		// registered type finds no service.
		RelacaoMovimentoEstoqueService<Pojo, ?> servico = servicosRelacao.get(pojo.getClass());
		if (servico == null) {
			// With no registered service, the result carries only the link record and no document.
			DocumentoOrigemEstoque<Pojo, Persistent> origem = new DocumentoOrigemEstoque<>();
			origem.setRelacaoMovimentoEstoque(pojo);
			return origem;
		}
		DocumentoOrigemEstoque<Pojo, Persistent> origem = (DocumentoOrigemEstoque<Pojo, Persistent>) servico.descreveDocumento(pojo);
		// The service's document is unproxied to a Persistent before it is returned.
		origem.setDocumento(this.deproxy(origem.getDocumento(), Persistent.class));
		return origem;
	}

	@Override
	public Map<Long, String> retornaDocumentoOrigem(List<Long> idsRelacMovoEstoque) {
		Map<Long, String> retorno = new HashMap<>();
		// An empty (or null) id list returns an empty map without asking any service.
		if (NullUtil.isEmpty(idsRelacMovoEstoque)) {
			return retorno;
		}
		// Each service receives only the ids that earlier services did not resolve. Example: ids
		// [1, 2, 3], and the first service answers {1: "A"}, so the list becomes [2, 3] for the
		// next one. HashMap iteration order is unspecified.
		for (RelacaoMovimentoEstoqueService<Pojo, ?> servico : this.servicosRelacao.values()) {
			Map<Long, String> dados = servico.retornaDocumentoOrigem(idsRelacMovoEstoque);
			// This mutates the caller's list, which must therefore be modifiable; on return it
			// holds only the ids no service resolved.
			idsRelacMovoEstoque.removeAll(dados.keySet());
			retorno.putAll(dados);
		}
		return retorno;
	}

	@Override
	public void registraServico(Class<?> classeSuportada, RelacaoMovimentoEstoqueService<Pojo, ?> servico) {
		// Registering the same class again replaces its previous service.
		this.servicosRelacao.put(classeSuportada, servico);
	}

}
