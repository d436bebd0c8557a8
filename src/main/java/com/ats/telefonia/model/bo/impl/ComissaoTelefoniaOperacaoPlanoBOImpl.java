/*
 * Grouped business object for commission records per telephony operation and plan, with
 * AgrupamentoComisTelefoniaOperPlano as the grouping type. Its one query passes the operation and
 * the plan straight to a DAO obtained by casting the inherited generic DAO. Grouping, validation
 * and saving are left to GenericGroupedBO.
 */
package com.ats.telefonia.model.bo.impl;

import com.ats.framework.model.bo.impl.GenericGroupedBO;
import com.ats.telefonia.model.bo.ComissaoTelefoniaOperacaoPlanoBO;
import com.ats.telefonia.model.dao.ComissaoTelefoniaOperacaoPlanoDAO;
import com.ats.telefoniapojo.model.pojo.ComissaoTelefoniaPlano;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.telefoniapojo.model.pojo.auxiliar.AgrupamentoComisTelefoniaOperPlano;

import java.util.List;

public class ComissaoTelefoniaOperacaoPlanoBOImpl <Pojo extends ComissaoTelefoniaPlano>  extends GenericGroupedBO<ComissaoTelefoniaPlano, AgrupamentoComisTelefoniaOperPlano>
		implements ComissaoTelefoniaOperacaoPlanoBO<ComissaoTelefoniaPlano, AgrupamentoComisTelefoniaOperPlano> {

	private static final long serialVersionUID = -4375701986939817188L;

	@Override
	public List<ComissaoTelefoniaPlano> RetornaComissaoTelefoniaOperacaoPlano(OperacaoTelefonia oper, PlanoTelefonia plano) {
		// Both arguments reach the DAO unchanged, so any handling of a null operation or plan
		// happens there.
		return getComissaoTelefoniaOperacaoPlanoDAO().RetornaComissaoTelefoniaOperacaoPlano(oper,plano);
	}
	
	@SuppressWarnings("unchecked")
	private ComissaoTelefoniaOperacaoPlanoDAO<Pojo, ?> getComissaoTelefoniaOperacaoPlanoDAO() {
		// Unchecked cast: the DAO configured for this BO must implement
		// ComissaoTelefoniaOperacaoPlanoDAO, or the first query fails with ClassCastException.
		return (ComissaoTelefoniaOperacaoPlanoDAO<Pojo, ?>) getDao();
	}


}
