/*
 * Declares price-table-type services that combine the framework, display and official-code BOs. It
 * adds listing, bulk save, an explicit flush, filling of a map, and a listing paired with
 * TipoTabelaPrecoEPrecoVigenciaAux entries.
 */
package com.ats.telefonia.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.telefonia.model.pojo.auxiliar.TipoTabelaPrecoEPrecoVigenciaAux;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;

import java.util.Collection;
import java.util.HashMap;

public interface TipoTabelaPrecoTelefoniaBO<Pojo extends TipoTabelaPrecoTelefonia> extends BO<Pojo>, ExibicaoBO<Pojo>, CodigoOficialBO<Pojo> {

	Collection<Pojo> listaTabelaPrecoTelefonia();

	void executaFlush();

	void salva(Collection<Pojo> tabelaPreco);

	/**
	 * Has a void result, so output reaches the caller only through the supplied String-keyed map.
	 */
	void retornaTipoTabelaPreco(HashMap<String, TipoTabelaPrecoTelefonia> tipoTabelaPreco);

	/**
	 * Takes and returns nothing, so it acts only through the implementation's own state.
	 */
	void montaFiltrosDadosOrdenadosParaPaginacao();

	Collection<TipoTabelaPrecoEPrecoVigenciaAux> listaTabelaPrecoTelefoniaEVigencia();
}
