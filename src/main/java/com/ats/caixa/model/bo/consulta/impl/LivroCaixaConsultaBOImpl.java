/*
 * Implements the livro caixa query contract. It holds a RelatorioLivroCaixaService and a
 * MovimentoCaixaBO that are supplied through the setters below rather than created here.
 */
package com.ats.caixa.model.bo.consulta.impl;

import com.ats.caixa.model.bo.consulta.LivroCaixaConsultaBO;
import com.ats.caixa.model.bo.movimento.MovimentoCaixaBO;
import com.ats.caixa.model.pojo.filtro.RelatorioLivroCaixaFilter;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.caixa.service.consulta.RelatorioLivroCaixaService;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.model.pojo.ResultFilter;

public class LivroCaixaConsultaBOImpl<Filtro extends RelatorioLivroCaixaFilter, Campo extends ModeloCampo> implements LivroCaixaConsultaBO<Filtro, Campo> {


	/**
	 * Assigned only by setRelatorioLivroCaixaService and null until that setter is called.
	 */
	private RelatorioLivroCaixaService<Filtro> relatorioLivroCaixaService;
	
	/**
	 * Assigned only by setMovimentoCaixaBO and null until that setter is called.
	 */
	private MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO;

	// Consulta sem implementação: não retorna resultado.
	@Override
	public ResultFilter<Campo> executaConsulta(Filtro filtro, Long idOrdem, Boolean tipoOrdem) {
		return null;
	}

	/**
	 * Paged form of the query, taking a starting record and a page size along with the ordering
	 * arguments.
	 */
	@Override
	public ResultFilter<Campo> executaConsulta(Filtro filtro, Integer regInicial, Integer quantRegistros, Long idOrdem,
			Boolean tipoOrdem) {
		return null;
	}

	/** Get's and Set's */
	public void setRelatorioLivroCaixaService(RelatorioLivroCaixaService<Filtro> relatorioLivroCaixaService) {
		this.relatorioLivroCaixaService = relatorioLivroCaixaService;
	}
	
	public RelatorioLivroCaixaService<Filtro> getRelatorioLivroCaixaService(){
		return relatorioLivroCaixaService;
	}
	
	public void setMovimentoCaixaBO(MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO) {
		this.movimentoCaixaBO = movimentoCaixaBO;
	}
	
	public MovimentoCaixaBO<MovimentoCaixa> getMovimentoCaixaBO(){
		return movimentoCaixaBO;
	}
}
