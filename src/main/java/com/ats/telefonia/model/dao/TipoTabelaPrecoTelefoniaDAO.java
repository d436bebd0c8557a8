package com.ats.telefonia.model.dao;

import com.ats.framework.model.dao.DAO;
import com.ats.telefonia.model.pojo.auxiliar.TipoTabelaPrecoEPrecoVigenciaAux;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;

import java.util.Collection;
import java.util.List;

/**
 * DAO das tabelas preço do negócio telefonia
 */
public interface TipoTabelaPrecoTelefoniaDAO<Pojo extends TipoTabelaPrecoTelefonia> extends DAO<Pojo, Long> {

	/**
	 * Takes a collection of tabelas rather than a single one, so a batch is saved through one
	 * call.
	 */
	public void salva(Collection<Pojo> tabelas);

	/**
	 * Retorna uma coleção de tabelas de preços em que contem as suas vigências identificados de acordo com a lista informada.
	 * 
	 * @param tabelasPreco
	 * @return
	 */
	public Collection<TipoTabelaPrecoEPrecoVigenciaAux> listaVigencia(List<Pojo> tabelasPreco);
}
