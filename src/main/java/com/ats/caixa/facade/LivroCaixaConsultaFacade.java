/*
 * Read-only contract for querying the cash book: it builds the cash book data for a filter and
 * loads a single cash movement.
 */
package com.ats.caixa.facade;

import com.ats.caixa.model.pojo.consulta.DadoLivroCaixa;
import com.ats.caixa.model.pojo.filtro.RelatorioLivroCaixaFilter;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.framework.facade.PesquisaSemLuceneFacade;

import org.springframework.transaction.annotation.Transactional;

public interface LivroCaixaConsultaFacade<Pojo extends MovimentoCaixa, Filtro extends RelatorioLivroCaixaFilter> extends PesquisaSemLuceneFacade<Pojo, Filtro> {

	/**
	 * The implementation returns null when the period has no movements.
	 */
	@Transactional(readOnly=true)
	public DadoLivroCaixa consultaLivroCaixa(Filtro filtro);
	@Transactional(readOnly=true)
	public Pojo buscaPeloId(Pojo pojo);
		
}
