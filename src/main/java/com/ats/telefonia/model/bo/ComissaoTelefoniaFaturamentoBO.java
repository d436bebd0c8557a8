/*
 * Declares listing, inclusion and alteration of billing-percentage commission records; the listing
 * returns the base class, not Pojo.
 */
package com.ats.telefonia.model.bo;

import com.ats.telefoniapojo.model.pojo.ComissaoPercFaturamento;

import java.util.List;

public interface ComissaoTelefoniaFaturamentoBO<Pojo extends ComissaoPercFaturamento> {

	List<ComissaoPercFaturamento> RetornaComissaoTelefoniaFaturamento();
	
	void incluiItens(Pojo pojo);

	void alteraItens(Pojo pojo);
}
