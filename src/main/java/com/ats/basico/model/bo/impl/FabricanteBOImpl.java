/*
 * Implements the Fabricante business rules on top of GenericBO. Validation requires a name and
 * rejects a name that is already registered. New records default to active, and flush goes
 * straight to the DAO.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.FabricanteBO;
import com.ats.basico.model.dao.itemestoque.FabricanteDAO;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.ValidationDSL;

public class FabricanteBOImpl<Pojo extends Fabricante> extends GenericBO<Pojo, Long> implements FabricanteBO<Pojo>, ExibicaoBO<Pojo> {

	
	private static final long serialVersionUID = -2448595949282210386L;

	@Override
	public void executaFlush(){
		getDao().flush();
	}
	@Override
	public boolean valida(Pojo model) {
		// The duplicate check runs only after the name check passes. The method returns true
		// without calling super.valida.
		new ValidationDSL()
			.naoVazio("Descrição", model.getNome())
		.valida()
			.verdadeiro("Já existe um fabricante cadastrado com esta descrição.", !getFabricanteDAO().isDescricaoFabricanteRepetida(model))
		.valida();
		return true;
	}
	@Override
	public void inicializaParaExibicao(Pojo model) {
		if (model == null) {
			return;
		}
		if (model.getId() == null && model.getAtivo() == null) {
			model.setAtivo(true);
		}
	}
	
	@SuppressWarnings("unchecked")
	private FabricanteDAO<Pojo> getFabricanteDAO() {
		return (FabricanteDAO<Pojo>) getDao();
	}

}
