/*
 * Declares queries over grade relationships of the Pojo type, looked up by product, grade profile,
 * grade, reference text or ids. It extends no base DAO, and some methods return raw
 * RelacionamentoGrade rather than Pojo.
 */
package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.pojo.ChaveValor;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface RelacionamentoGradeDAO<Pojo extends RelacionamentoGrade> {

	List<Pojo> listaPorGrades(Pojo relacionamento);

	Collection<Pojo> listaRelacionamentosAtuais(Produto produto);

	Collection<Pojo> listaRelacionamentosAtuais(PerfilGrade pojo);

	List<Pojo> listaRelacionamentosAtuais();

	List<Pojo> listaRelacionamentosPorGrade(Grade objeto);

	boolean relacionamentoGradeJaMovimentado(RelacionamentoGrade objeto);

	/**
	 * List overload of the boolean check above: takes many ids and returns a List<Long>, so a
	 * batch is checked in one call.
	 */
	List<Long> relacionamentoGradeJaMovimentado(List<Long> idsRelacionamentoGrade);

	List<String> listaReferenciasRepetidas(List<String> listaReferencias, Long id);

	List<RelacionamentoGrade> listaGradesReferenciasRepetidas(Produto produtoAtual);

	RelacionamentoGrade buscaPorReferencia(String text);

	/**
	 * Keyed by Long, each value a pair of Strings.
	 */
	Map<Long, ChaveValor<String, String>> getDescricoes(Produto produto);

	List<Pojo> buscaPorIds(Collection<Long> ids);

	Long retornaMaxIdRelacionamentoGrade();

}
