package com.ats.framework.service.consulta.impl;

import com.ats.framework.service.consulta.PaginationService;

import java.util.List;

public abstract class AbstractPaginationService<Filtro, Dado> implements PaginationService<Filtro, Dado> {
	private int tamanhoPagina;
	
	@Override
	public InformacaoPaginacao informacaoPaginacao(Filtro filtro) {
		int quantidadeRegistros = this.quantidadeRegistros(filtro);
		
		InformacaoPaginacao informacao = new InformacaoPaginacao();
		informacao.setQuantidadeItens(quantidadeRegistros);
		// Integer division, then one extra page for any remainder. 16 items give 2 pages, 17 give
		// 3 and 0 give 0.
		informacao.setQuantidadePaginas(quantidadeRegistros / this.getTamanhoPagina());
		if ( (quantidadeRegistros % this.getTamanhoPagina()) > 0 ) informacao.setQuantidadePaginas(informacao.getQuantidadePaginas() + 1);
		informacao.setTamanhoPagina(this.getTamanhoPagina());
		
		return informacao;
	}

	@Override
	public List<Dado> listaDados(Filtro filtro, int numeroPagina) {
		// numeroPagina is zero-based. With 8 per page, page 2 starts at record 16.
		int posicaoInicial = numeroPagina * this.getTamanhoPagina();
		
		return this.lista(filtro, posicaoInicial, this.getTamanhoPagina());
	}

	/** Retorna a quantidade total de registros para o filtro.
	 ** @param filtro filtro para a consulta dos registros de dados.
	 */
	protected abstract int quantidadeRegistros(Filtro filtro);
	
	
	/** Retorna uma lista com a quantidade de registros informada iniciando-se a partir da posição indicada.<br>
	 ** lista()(filtro, 0, tamanhoPagina());<br>
	 ** retorna todos os registros para a primeira página. A partir dessa informação é possível cálcular os demais argumentos.
	 ** @param filtro filtro para a consulta dos registros de dados.
	 ** @param posicaoInicial posição inicial (base zero) do registro a ser retornado.
	 ** @param quantidade quantidade de registros a serem retornados.
	 */
	protected abstract List<Dado> lista(Filtro filtro, int posicaoInicial, int quantidade);

	public int getTamanhoPagina() {
		// A zero or negative size falls back to 8 and the fallback is stored. This also keeps the
		// division in informacaoPaginacao from dividing by zero.
		if (this.tamanhoPagina <= 0) this.tamanhoPagina = 8;
		return this.tamanhoPagina;
	}

	public void setTamanhoPagina(int tamanhoPagina) {
		this.tamanhoPagina = tamanhoPagina;
	}
}
