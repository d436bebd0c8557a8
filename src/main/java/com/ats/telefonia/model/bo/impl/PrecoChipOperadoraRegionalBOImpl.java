/*
 * Business logic for chip prices per operator and telephony region: both methods cast the
 * configured DAO to PrecoChipOperadoraRegionalDAO and forward the order date, operator and region
 * to it unchanged, one returning the chip value and the other whether a chip price is registered.
 */
package com.ats.telefonia.model.bo.impl;

import com.ats.basico.model.pojo.enumeration.Operadora;
import com.ats.basico.model.pojo.enumeration.RegionalTelefonia;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.telefonia.model.bo.PrecoChipOperadoraRegionalBO;
import com.ats.telefonia.model.dao.PrecoChipOperadoraRegionalDAO;
import com.ats.telefoniapojo.model.pojo.PrecoChipOperadoraRegional;

import java.util.Date;

public class PrecoChipOperadoraRegionalBOImpl<Pojo extends PrecoChipOperadoraRegional> extends GenericBO<Pojo, Long> implements  PrecoChipOperadoraRegionalBO<Pojo>{

	@Override
	public Double buscaValorChip(Date dataPedido, Operadora operadora, RegionalTelefonia regionalTelefonia) {
		return ((PrecoChipOperadoraRegionalDAO) this.getDao()).buscaValorChip(dataPedido, operadora, regionalTelefonia);
	}

	@Override
	public Boolean validaSeExisteChipCadastrado(Date dataPedido, Operadora operadora,RegionalTelefonia regionalTelefonia) {
		return ((PrecoChipOperadoraRegionalDAO) this.getDao()).validaSeExisteChipCadastrado(dataPedido, operadora, regionalTelefonia);
	}

}
