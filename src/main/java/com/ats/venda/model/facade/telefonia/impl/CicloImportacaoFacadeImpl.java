/*
 * Implements the CicloImportacao facade with the generic cadastro behaviour and forwards deletion
 * by ids to the configured BO.
 */
package com.ats.venda.model.facade.telefonia.impl;

import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.venda.model.bo.telefonia.CicloImportacaoBO;
import com.ats.venda.model.facade.telefonia.CicloImportacaoFacade;
import com.ats.venda.model.pojo.telefonia.CicloImportacao;

public class CicloImportacaoFacadeImpl<POJO extends CicloImportacao> extends GenericCadastroFacade<POJO> implements CicloImportacaoFacade<POJO> {

	/**
	 * Passes the varargs array through unchanged; the BO returned by getBo must be a
	 * CicloImportacaoBO, or the cast throws ClassCastException.
	 */
	public void excluiPeloId(Long... ids) {
		((CicloImportacaoBO) this.getBo()).excluiPeloId(ids);
	}

}
