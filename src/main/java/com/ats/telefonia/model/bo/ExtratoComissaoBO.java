/*
 * Declares one save call for ExtratoComissao records, without extending the framework BO.
 */
package com.ats.telefonia.model.bo;

import com.ats.telefoniapojo.model.pojo.ExtratoComissao;

public interface ExtratoComissaoBO<Pojo extends ExtratoComissao> {

	void salvaConfiguracao(Pojo pojo);
}
