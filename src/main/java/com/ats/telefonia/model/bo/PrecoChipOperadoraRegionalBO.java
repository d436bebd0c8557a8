/*
 * Declares chip-price lookups keyed by launch date, operator and regional, on top of the framework
 * BO.
 */
package com.ats.telefonia.model.bo;

import com.ats.basico.model.pojo.enumeration.Operadora;
import com.ats.basico.model.pojo.enumeration.RegionalTelefonia;
import com.ats.framework.model.bo.BO;
import com.ats.telefoniapojo.model.pojo.PrecoChipOperadoraRegional;

import java.util.Date;

public interface PrecoChipOperadoraRegionalBO<Pojo extends PrecoChipOperadoraRegional> extends BO<Pojo>{

	Double buscaValorChip(Date dataLancamento, Operadora operadora, RegionalTelefonia regional);

	/**
	 * Uses the same key as buscaValorChip; both return boxed types, so unboxing a null result
	 * would throw.
	 */
	Boolean validaSeExisteChipCadastrado(Date dataLancamento, Operadora operadora, RegionalTelefonia regional);

}
