/*
 * Holds the per-branch settings for the SPC/Serasa integration. Lookups by branch go through the
 * DAO, cast to its specific type. Validation demands a product, a login and a password.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.ParametroPorFilialSPCSerasaBO;
import com.ats.basico.model.dao.ParametroPorFilialSPCSerasaDAO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ParametroPorFilialSPCSerasa;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.ValidationDSL;

public class ParametroPorFilialSPCSerasaBOImpl<Pojo extends ParametroPorFilialSPCSerasa> extends
		GenericBO<Pojo, Long> implements ParametroPorFilialSPCSerasaBO<Pojo> {

	@Override
	public Pojo buscaParametro(Filial filial) {
		return (Pojo) getParametroDAO().buscaParametro(filial);
	}

	private ParametroPorFilialSPCSerasaDAO<ParametroPorFilialSPCSerasa> getParametroDAO() {
		// Unchecked cast; works only when the injected DAO is a ParametroPorFilialSPCSerasaDAO.
		return (ParametroPorFilialSPCSerasaDAO<ParametroPorFilialSPCSerasa>) getDao();
	}

	@Override
	public boolean valida(Pojo pojo) {
		
		// Two valida() calls run the checks in two rounds; errors from the first round surface
		// before the second round runs.
		new ValidationDSL()
		.naoNulo("Produto SPC", pojo.getProduto())
		.naoVazio("Login(e-mail)", pojo.getLogin())
		.naoVazio("Senha", pojo.getSenha())
		.valida()
		.naoNulo("Login(e-mail)", pojo.getLogin())
		.naoNulo("Senha", pojo.getSenha())
		.valida();
		
		return true;
	}
	
	@Override
	public Boolean utilizaIntegracao(Filial filial) {
		// Returns the DAO's Boolean as is, with no null mapping, unlike the sibling eletromoveis
		// BO.
		return getParametroDAO().utilizaIntegracao(filial);
	}
}
