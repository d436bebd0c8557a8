/*
 * Declares settlement-method operations on top of the generic, display and DocumentoFilter-based
 * filter contracts, and adds a lookup that returns the settlement methods for an id as a list.
 */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.FormaLiquidacao;
import com.ats.financeiro.model.query.pojo.DocumentoFilter;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.bo.FilterBO;

import java.util.List;

public interface FormaLiquidacaoBO<Pojo extends FormaLiquidacao>
		extends BO<Pojo>, FilterBO<DocumentoFilter>, ExibicaoBO<Pojo> {

	/**
	 * Realiza um buscar FormaLiquidacao pelo Documento
	 * 
	 * @param id
	 * @return List<Pojo>
	 */
	public List<Pojo> recuperaFormasLiquidacao(Long id);

}
