package com.ats.relatorio.model.dao;

import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.dao.HibernateConsultaDAO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.relatorio.model.pojo.CampoRelatorio;
import com.ats.relatorio.model.pojo.Relatorio;

import java.util.Collection;
import java.util.List;

/**
 * Define as assinaturas dos métodos que devem ser implementados para persistir o pojo {@link Relatorio}.
 * 
 * @see Relatorio
 */
public interface RelatorioDAO<Pojo extends Relatorio, Campo extends CampoRelatorio, Filtro extends Filter>
	extends DAO<Pojo, Long>, HibernateConsultaDAO<Campo, Filtro> {

	/**
	 * Reports of the named view, or of all views when the name is empty, that belong to the user
	 * or to no user.
	 */
	Collection<Pojo> listaRelatoriosView(String nomeView, Usuario usuario);

	/**
	 * Runs the report through its named HQL when it has one, otherwise through its filter model.
	 */
	Collection<Object[]> listaDadosRelatorio(Pojo rel, Filtro filtro);

	/**
	 * Similar a {@link #listaDadosRelatorio(Relatorio, Filter)}, porém retorna os dados brutos da consulta.
	 * 
	 * @param rel
	 *            Relatório a ser executado (as informações são obtidas a partir dos atributos do objeto)
	 * @param filtro
	 *            Filtro a ser aplicado na consulta
	 * 
	 * @return Dados brutos obtidos pela consulta
	 */
	Collection<Object[]> listaDadosBrutosRelatorio(Pojo rel, Filtro filtro);

	/**
	 * Grouping, ordering and processing all build the query from the report's HQL name and then
	 * apply it to the given items.
	 */
	List<Object[]> agrupaDadosRelatorio(Pojo rel, Filtro filtro, List itens);

	List<Object[]> ordenaDadosRelatorio(Pojo rel, Filtro filtro, List itens);

	Collection<Object[]> processaDadosRelatorio(Pojo rel, Filtro filtro, List itens);

}
