/*
 * Cadastro facade for product collections that lists every record through the collection BO and
 * inserts a single collection through the inherited inclui.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.ColecaoProdutoFacade;
import com.ats.basico.model.bo.ColecaoProdutoBO;
import com.ats.basico.model.pojo.itemestoque.ColecaoProduto;
import com.ats.framework.facade.impl.GenericCadastroFacade;

import java.util.Collection;

public class ColecaoGrupoFacadeImpl<Pojo extends ColecaoProduto> extends GenericCadastroFacade<Pojo>
		implements ColecaoProdutoFacade<Pojo> {

	private static final long serialVersionUID = 1L;

	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> buscaTodos() {
		// Raw cast of the inherited BO: if a BO of another type is configured, this throws
		// ClassCastException.
		return ((ColecaoProdutoBO) getBo()).buscaTodos();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void salvarGrupo(ColecaoProduto colecaoProduto) {
		// Any failure on inclui becomes a fatal message and is rethrown, with its cause, to the
		// caller.
		try {
			inclui((Pojo) colecaoProduto);
		} catch (Exception e) {
			getMsgService().fatal("Erro ao sincronizar grupo.");
			throw new RuntimeException(e);
		}
	}
}
