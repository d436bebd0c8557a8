/*
 * Declares a query that returns the ComissaoTelefoniaPlano records for a given OperacaoTelefonia
 * and PlanoTelefonia, on a grouped DAO with Long ids whose group type is
 * AgrupamentoComisTelefoniaOperPlano.
 */
package com.ats.telefonia.model.dao;

import com.ats.framework.model.dao.GroupedDAO;
import com.ats.telefoniapojo.model.pojo.ComissaoTelefoniaPlano;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.telefoniapojo.model.pojo.auxiliar.AgrupamentoComisTelefoniaOperPlano;

import java.util.List;

public interface ComissaoTelefoniaOperacaoPlanoDAO<Pojo extends ComissaoTelefoniaPlano, GroupedPojo extends AgrupamentoComisTelefoniaOperPlano> extends GroupedDAO<Pojo, GroupedPojo, Long> {
	public List<ComissaoTelefoniaPlano> RetornaComissaoTelefoniaOperacaoPlano(OperacaoTelefonia oper, PlanoTelefonia plano);
}
