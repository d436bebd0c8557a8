/*
 * Declares commission-by-plan operations on top of the framework's grouped BO, which pairs each
 * commission record type with a grouping type.
 */
package com.ats.telefonia.model.bo;

import com.ats.framework.model.bo.GroupedBO;
import com.ats.telefoniapojo.model.pojo.ComissaoTelefoniaPlano;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.telefoniapojo.model.pojo.auxiliar.AgrupamentoComisTelefoniaOperPlano;

import java.util.List;

public interface ComissaoTelefoniaOperacaoPlanoBO<Pojo extends ComissaoTelefoniaPlano, GroupedPojo extends AgrupamentoComisTelefoniaOperPlano> extends GroupedBO<Pojo, GroupedPojo> {

	/**
	 * Filters commissions by an operation and a plan together, and returns them as the base
	 * commission class rather than as Pojo.
	 */
	List<ComissaoTelefoniaPlano> RetornaComissaoTelefoniaOperacaoPlano(OperacaoTelefonia operacao, PlanoTelefonia plano);
}
