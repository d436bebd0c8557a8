/*
 * Business object for commission-percentage billing records, keyed by Long. Listing delegates to
 * buscaTodos. The incluiItens and alteraItens entry points forward to inclui and altera. An update
 * is saved through salvaModificado, stamped with the current date from DateUtil.
 */
package com.ats.telefonia.model.bo.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.DateUtil;
import com.ats.telefonia.model.bo.ComissaoTelefoniaFaturamentoBO;
import com.ats.telefoniapojo.model.pojo.ComissaoPercFaturamento;

import java.util.List;

public class ComissaoTelefoniaFaturamentoBOImpl<Pojo extends ComissaoPercFaturamento> extends
		GenericBO<Pojo, Long> implements ComissaoTelefoniaFaturamentoBO<Pojo> {

	private static final long serialVersionUID = 2092715966006989435L;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public List<ComissaoPercFaturamento> RetornaComissaoTelefoniaFaturamento() {
		// The raw cast only widens the generic list to the interface's element type, so the
		// elements are returned as they are.
		return (List) buscaTodos();
	}

	@Override
	public void incluiItens(Pojo pojo) {
		this.inclui(pojo);
	}

	@Override
	public void inclui(Pojo pojo) {
		super.inclui(pojo);
	}

	@Override
	public void alteraItens(Pojo pojo) {
		this.altera(pojo);
	}

	@Override
	public void altera(Pojo pojo) {
		// Updates go through salvaModificado with today's date rather than a plain update.
		super.salvaModificado(pojo, DateUtil.getDataAtual());
	}

}
