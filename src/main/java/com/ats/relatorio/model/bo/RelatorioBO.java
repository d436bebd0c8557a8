package com.ats.relatorio.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.relatorio.model.pojo.Relatorio;

import java.io.Serializable;
import java.util.Collection;

/**
 * Filtro is the serializable filter type used to build the report query. listaDadosRelatorio
 * returns raw rows as Object[]. processaRelatorioParaImpressao returns a Pojo, so callers take the
 * result from its return value.
 */
public interface RelatorioBO<Pojo extends Relatorio, Filtro extends Serializable> extends BO<Pojo> {

	/**
	 * Método de busca das possíveis telas do usuário para exibição de relatórios.
	 * 
	 * @return Lista de telas que podem geral relatório.
	 */
	Collection<Pojo> listaRelatorios();

	/**
	 * Método para busca de relatórios para uma view específica.
	 * 
	 * @param nomeView Nomo da view.
	 * @return         Lista de relatórios vinculados a view.
	 */
	Collection<Pojo> listaRelatoriosView(String nomeView);

	/**
	 * Método para busca dos dados dos relatórios.
	 * 
	 * @param relatorio O relatório a ser buscado os dados.
	 * @param filtro	Filtro utilizado para montar a consulta.
	 * @return			Lista de object[] com os dados.
	 */
	Collection<Object[]> listaDadosRelatorio(Pojo relatorio, Filtro filtro);

	/**
	 * Faz o post processing dos dados do relatório para impressão.
	 * 
	 * @param relatorio	Relatório a processar.
	 * @param filtro	Filtro usado na montagem do relatório.
	 * @return			Relatório processado.
	 */
	Pojo processaRelatorioParaImpressao(Pojo relatorio, Filtro filtro);
}
