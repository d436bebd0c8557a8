package com.ats.framework.facade;

import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.model.pojo.ResultFilter;

import java.io.Serializable;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Define a interface geral de comportamento de uma fachada de pesquisa filtrável por campos nomeados. Utilizada pelo
 * mecanismo de consultas dinâmicas.
 */
public interface ConsultaFacade
	<Filtro extends Filter, Campo extends ModeloCampo>
	extends Serializable {

	/**
	 * primeiro, tamanho, idOrdem and tipoOrdem are boxed types, so callers may pass null. The
	 * implementation decides what null means for each.
	 */
	@Transactional(readOnly=true,propagation=Propagation.SUPPORTS)
	ResultFilter<Campo> executaConsulta(Filtro filtro, Long idOrdem, Boolean tipoOrdem);

	@Transactional(readOnly=true,propagation=Propagation.SUPPORTS)
	ResultFilter<Campo> executaConsulta(Filtro filtro, Integer primeiro, Integer tamanho,
	                                    Long idOrdem, Boolean tipoOrdem);

	@Transactional(readOnly=true,propagation=Propagation.SUPPORTS)
	ResultFilter<Campo> executaConsulta(Filtro filtro);

	@Transactional(readOnly=true,propagation=Propagation.SUPPORTS)
	ResultFilter<Campo> executaConsulta(Filtro filtro, Integer primeiro, Integer tamanho);

}
