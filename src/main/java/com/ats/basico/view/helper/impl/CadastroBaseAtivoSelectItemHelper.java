/*
 * Narrows the inherited key/value option source to active records by casting the configured BO to
 * CadastroBaseBO and calling listaChaveValorAtivos.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.CadastroBaseBO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.view.helper.impl.ChaveValorSelectItemHelper;

import java.util.Collection;

public class CadastroBaseAtivoSelectItemHelper extends ChaveValorSelectItemHelper {

	@Override
	protected Collection<ChaveValor> listaChaveValor() {
		return ((CadastroBaseBO) getBo()).listaChaveValorAtivos();
	}
}
