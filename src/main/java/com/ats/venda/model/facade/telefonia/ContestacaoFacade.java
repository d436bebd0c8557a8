package com.ats.venda.model.facade.telefonia;

import com.ats.framework.model.pojo.ChaveValor;
import com.ats.venda.model.pojo.filter.telefonia.ContestacaoFilter;
import com.ats.venda.model.pojo.telefonia.Contestacao;

import java.util.Collection;
import java.util.Map;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Facade das contestações de telefonia.
 */
public interface ContestacaoFacade {

	/**
	 * Salva uma contestação
	 * 
	 * @param contestacao
	 * @param itensSelecionados
	 * @param observacoesSelecionados
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void salva(Contestacao contestacao, Collection<Long> itensSelecionados, Map<Long, Long> observacoesSelecionados);

	/**
	 * Monta uma contestação para ser contestada.
	 * 
	 * @param filtro
	 * @return
	 */
	@Transactional(readOnly = true)
	public Contestacao montaContestacao(ContestacaoFilter filtro);

	/**
	 * Lista observações válidas de acordo com o tipo de contestação.
	 * 
	 * @param filtro
	 * @return
	 */
	@Transactional(readOnly = true)
	public Collection<ChaveValor<Long, String>> listaObservacoes(ContestacaoFilter filtro);

}
