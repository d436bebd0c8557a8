package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.GrupoProdutoBO;
import com.ats.basico.model.pojo.itemestoque.GrupoProduto;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.bo.impl.GenericBO;

/**
 * Implementação da interface de operações de negócio de grupos de produto.
 * <p>
 * Projeto ats
 * </p>
 * 
 */

public class GrupoProdutoBOImpl <Pojo extends GrupoProduto> extends GenericBO<Pojo, Long> implements GrupoProdutoBO<Pojo>, ExibicaoBO<Pojo>{

	private static final long serialVersionUID = 1L;

	/**
	 * No-argument constructor; all behaviour comes from GenericBO.
	 */
	public GrupoProdutoBOImpl() {
	}
	
	/**
	 * Only a new record (no id) whose active flag is unset is defaulted to active. A stored record
	 * keeps whatever flag it has.
	 */
	@Override
	public void inicializaParaExibicao(Pojo t) {
		if (t == null) {
			return;
		}	
		
		if (t.getId() == null && t.getAtivo() == null) {
			t.setAtivo(true);
		}
	}
}
