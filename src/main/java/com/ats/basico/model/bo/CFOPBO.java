package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.framework.model.bo.BO;
import com.ats.framework.util.ListaMensagens;
import java.util.Collection;

/**
 * Regras dos CFOPs: listas por sentido e destino, validação contra a origem e o destino da operação.
 */
public interface CFOPBO<Pojo extends CFOP> extends BO<Pojo> {

	Collection<Pojo> buscaCFOPsEntrada();

	Collection<Pojo> buscaCFOPsSaida();

	Collection<Pojo> buscaCFOPsSaidaDentroEstado();

	Collection<Pojo> buscaCFOPsSaidaForaEstado();

	Collection<Pojo> buscaCFOPsSaidaExterior();

	Collection<Pojo> buscaCFOPsEntradaDentroEstado();

	Collection<Pojo> buscaCFOPsEntradaForaEstado();

	/**
	 * Adiciona à lista as mensagens de um CFOP que não serve à operação entre origem e destino no
	 * sentido dado.
	 */
	void validaCFOP(ListaMensagens msg, Pojo pojo, Pessoa origem, Pessoa destino, EntradaSaida es);

	/**
	 * CFOP de entrada correspondente a um CFOP de saída (5102 dá 1102).
	 */
	String saidaParaEntrada(String cfop);

	CFOP buscaPeloCFOP(String cfop);
}
