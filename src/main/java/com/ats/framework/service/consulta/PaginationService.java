package com.ats.framework.service.consulta;

import java.io.Serializable;
import java.util.List;

/**
 * Servico que executa a quebra em páginas para uma consulta. Consultas já retornam os dados paginados.
 *
 * @param <Filtro> - Classe que representa o filtro de parametros para a consulta dos dados. 
 * @param <Dado> - Classe que representa um unico registro retornado pela consulta de paginacao.
 */
public interface PaginationService<Filtro, Dado> {
	
	/**
	 * Retorna detalhes da quebra de itens em paginas de visualizacao.
	 * Util para popular na pagina:
	 * 1. Itens: de <b>{0}</b> ate <b>{1}</b>, <b>{2}</b> no total.
	 * 2. Página <b>{3}</b> de <b>{4}</b>
	 * 
	 * param <b>{0}</b> = posicao do primeiro item retornado <b>-1</b>. 
	 * param <b>{1}</b> = posicao do ultimo item retornado <b>-1</b>. 
	 * param <b>{2}</b> = total de itens.
	 * param <b>{3}</b> = posicao da pagina atual <b>-1</b>.
	 * param <b>{4}</b> = total de paginas.
	 * 
	 * @param filtro
	 * @return
	 */
	public InformacaoPaginacao informacaoPaginacao(Filtro filtro);
	
	/**
	 * A partir do filtro executa a consulta e retorna a pagina com os dados a partir do numero solicitado.
	 * 
	 * @param filtro
	 * @param numeroPagina - O primeiro numero e zero <b>0</b>. 
	 * @return
	 */
	public List<Dado> listaDados(Filtro filtro, int numeroPagina);
	
	
	/**
	 * Holds page totals. quantidadePaginas is the item count divided by the page size, rounded up
	 * (17 items with 8 per page gives 3 pages). The fields are package-private, so classes in this
	 * package can set them without the setters.
	 */
	class InformacaoPaginacao implements Serializable {
		/**
		 * Fixed so that serialized instances stay readable. Changing it makes earlier serialized
		 * data unreadable.
		 */
		private static final long serialVersionUID = -7322787521324516495L;
		int quantidadeItens;
		int tamanhoPagina;
		int quantidadePaginas;
		
		public int getQuantidadeItens() {
			return quantidadeItens;
		}
		public void setQuantidadeItens(int quantidadeItens) {
			this.quantidadeItens = quantidadeItens;
		}
		public int getTamanhoPagina() {
			return tamanhoPagina;
		}
		public void setTamanhoPagina(int tamanhoPagina) {
			this.tamanhoPagina = tamanhoPagina;
		}
		public int getQuantidadePaginas() {
			return quantidadePaginas;
		}
		public void setQuantidadePaginas(int quantidadePaginas) {
			this.quantidadePaginas = quantidadePaginas;
		}
	}

}
