package com.ats.framework.model.bo;

import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.model.pojo.ResultFilter;

import java.io.Serializable;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Both overloads run read-only with SUPPORTS, and implementations must be Serializable. The paged
 * overload takes boxed Integer bounds, because paging is only for partial retrieval. idOrdem may
 * be absent when no column is sorted. tipoOrdem tells whether the sort is ascending.
 */
public interface ConsultaBO<Filtro extends Filter, Campo extends ModeloCampo> extends Serializable {
	/**
	 * Executa a consulta dos campos informados de acordo com o filtro informado.
	 * 
	 * @param filtro
	 *            O filtro de consulta, necessário para identificar as entidades e os respectivos atributos.
	 * @param idOrdem
	 *            Id da coluna ordenada, caso exista.
	 * @param tipoOrdem
	 *            Se a ordenação é ascendente ou descendente.
	 * @return Resultado da consulta.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	ResultFilter<Campo> executaConsulta(Filtro filtro, Long idOrdem, Boolean tipoOrdem);

	/**
	 * Executa a consulta dos campos informados de acordo com o filtro informado.
	 * 
	 * @param filtro
	 *            O filtro de consulta, necessário para identificar as entidades e os respectivos atributos.
	 * @param primeiro
	 *            Índice do primeiro item a ser recuperado, caso seja uma recuperação parcial.
	 * @param maximo
	 *            A quantidade máxima de itens a serem recuperados, caso seja uma recuperação parcial.
	 * @param idOrdem
	 *            Id da coluna ordenada, caso exista.
	 * @param tipoOrdem
	 *            Se a ordenação é ascendente ou descendente.
	 * @return Resultado da consulta.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	ResultFilter<Campo> executaConsulta(Filtro filtro, Integer primeiro, Integer maximo, Long idOrdem,
			Boolean tipoOrdem);
}
