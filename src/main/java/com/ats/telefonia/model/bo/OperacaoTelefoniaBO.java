/*
 * Declares telephony-operation services that combine the framework BO, the display BO and lookup
 * by official code. It adds listing, single and bulk save, and update calls.
 */
package com.ats.telefonia.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public interface OperacaoTelefoniaBO<Pojo extends OperacaoTelefonia> extends BO<Pojo>, CodigoOficialBO<Pojo>, ExibicaoBO<Pojo>{

	Collection<Pojo> listaOperacaoTelefoniaAtivo();

	/**
	 * Takes a primitive id, so a null id cannot be passed, and returns the base class rather than
	 * Pojo.
	 */
	OperacaoTelefonia buscaOperacaoTelefonia(long idOperacao);

	void atualizaPojo(Pojo operacaoTelefonia);

	void salvarOperacaoTelefonia(Pojo operacaoTelefonia);

	void salvarListaOperacaoTelefonia(List<OperacaoTelefonia> operacaoTelefonia);

	/**
	 * Has a void result, so any output reaches the caller only through the supplied String-keyed
	 * map.
	 */
	void retornaHashMapOperacao(HashMap<String, OperacaoTelefonia> mapOperacoes);

	void atualizarListaOperacaoTelefonia(List<OperacaoTelefonia> edtOperacoes);

	List<Pojo> listaTodasOperacoes();

}
