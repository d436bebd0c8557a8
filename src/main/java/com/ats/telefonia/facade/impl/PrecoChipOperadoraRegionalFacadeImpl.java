/*
 * Looks up the chip price for an order date, carrier and region through
 * PrecoChipOperadoraRegionalBO and returns it as a BigDecimal.
 */
package com.ats.telefonia.facade.impl;

import com.ats.basico.model.pojo.enumeration.Operadora;
import com.ats.basico.model.pojo.enumeration.RegionalTelefonia;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.telefonia.facade.PrecoChipOperadoraRegionalFacade;
import com.ats.telefonia.model.bo.PrecoChipOperadoraRegionalBO;
import com.ats.telefoniapojo.model.pojo.PrecoChipOperadoraRegional;

import java.math.BigDecimal;
import java.util.Date;

public class PrecoChipOperadoraRegionalFacadeImpl<Pojo extends PrecoChipOperadoraRegional> extends GenericCadastroFacade<Pojo> implements PrecoChipOperadoraRegionalFacade<Pojo> {

	@Override
	public BigDecimal precoChip(Date dataPedido, Operadora operadora, RegionalTelefonia regionalTelefonia) {
		Double retorno = ((PrecoChipOperadoraRegionalBO<Pojo>) getBo()).buscaValorChip(dataPedido, operadora,
				regionalTelefonia);
		// Null, zero, negative and NaN all give ZERO, since NaN > 0.0 is false; a result of 12.5
		// becomes BigDecimal.valueOf(12.5), which is 12.5.
		if (retorno == null || !(retorno > 0.0)) {
			return BigDecimal.ZERO;
		}
		return BigDecimal.valueOf(retorno);
	}
}
