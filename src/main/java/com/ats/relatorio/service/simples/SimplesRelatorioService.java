package com.ats.relatorio.service.simples;

import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;

import java.util.Collection;

/**
 * Responsável por fornecer os dados e o relatório a ser impresso tanto para o
 * loader do relatório quanto para a impressão.
 * <p>
 * Essa implementação permite fornecer alguns padrões que podem ser
 * configurados via injeção de dependência do Spring.
 * <p>
 * Caso a implementação durante a construção do relatório necessite de mais
 * informações, considere criar uma nova interface tornando a atual um
 * sub-conjunto da nova.
 * <p>
 * Projetado para imprimir relatórios também dinâmicos a partir de datasource
 * simples. Os vários métodos <code>setXXX</code> convém serem configurados para
 * que não seja necessário sobrescrever a implentação e não sejam necessários
 * vários service para vários relatórios distintos algo parecido com os
 * relatórios dinâmicos.
 * 
 * @param <Filtro>
 *            filtro utilizado para carregar os dados para impressão do relatório
 */
public interface SimplesRelatorioService<Filtro> {

	/**
	 * Um simples relatório, com possibilidade de parametrização e utilização de
	 * sub-relatórios.
	 * 
	 * @param rel
	 *            relatório de origem
	 * @param filtro
	 *            filtro com as informações necessárias para gerar o relatório
	 * @return uma instância de {@link DadosRelatorioSimples} que encapsula o
	 *         {@link JRDataSource} e seu respectivos parâmetros.
	 */
	DadosRelatorioSimples montaDataSource(Relatorio rel, Filtro filtro);

	/**
	 * Retorna a lista dos relatórios disponibilizados. A implementação padrão
	 * retorna o relatório único gerado por
	 * {@link AbstractCollectionSimplesRelatorioService#relatorioUnico()}.
	 * 
	 * @param nomeView
	 *            nome da view
	 * @return coleção de relatórios disponíveis na view
	 */
	Collection<Relatorio> listaRelatorios(String nomeView);

}
