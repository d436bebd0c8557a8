package com.ats.framework.model.bo;

import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.model.pojo.ResultFilter;

import java.io.Serializable;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Both overloads run read-only with SUPPORTS, and implementations must be Serializable. The paged
 * overload takes boxed Integer bounds, because paging is only for partial retrieval. entityId may
 * be absent when no stored report exists. diferente asks for distinct results only.
 */
public interface ConsultaBO<Filtro extends Filter, Campo extends ModeloCampo> extends Serializable {
	/**
	 * Executa a consulta dos campos informados de acordo com o filtro informado.
	 * 
	 * @param filtro
	 *            O filtro de consulta, necessário para identificar as entidades e os respectivos atributos.
	 * @param entityId
	 *            O ID do relatório armazenado no servidor, caso exista.
	 * @param diferente
	 *            Indica se a consulta deve retornar apenas campos distintos.
	 * @return Resultado da consulta.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	ResultFilter<Campo> executaConsulta(Filtro filtro, Long entityId, Boolean diferente);

	/**
	 * Executa a consulta dos campos informados de acordo com o filtro informado.
	 * 
	 * @param filtro
	 *            O filtro de consulta, necessário para identificar as entidades e os respectivos atributos.
	 * @param primeiro
	 *            Índice do primeiro item a ser recuperado, caso seja uma recuperação parcial.
	 * @param maximo
	 *            A quantidade máxima de itens a serem recuperados, caso seja uma recuperação parcial.
	 * @param entityId
	 *            O ID do relatório armazenado no servidor, caso exista.
	 * @param diferente
	 *            Indica se a consulta deve retornar apenas campos distintos.
	 * @return Resultado da consulta.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	ResultFilter<Campo> executaConsulta(Filtro filtro, Integer primeiro, Integer maximo, Long entityId,
			Boolean diferente);
}
