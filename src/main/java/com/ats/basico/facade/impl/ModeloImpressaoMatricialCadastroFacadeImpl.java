/*
 * Lists the fields available for a given print model type by passing the type to the generic
 * facade's BO, which getModeloImpressaoMatricialBO casts to ModeloImpressaoMatricialBO.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.ModeloImpressaoMatricialCadastroFacade;
import com.ats.basico.model.bo.ModeloImpressaoMatricialBO;
import com.ats.basico.model.pojo.ModeloImpressaoMatricial;
import com.ats.basico.model.pojo.auxiliar.CampoModelo;
import com.ats.basico.model.pojo.enumeration.TipoModelo;
import com.ats.framework.facade.impl.GenericCadastroFacade;

import java.util.List;

public class ModeloImpressaoMatricialCadastroFacadeImpl<Pojo extends ModeloImpressaoMatricial>
												extends GenericCadastroFacade<Pojo> implements ModeloImpressaoMatricialCadastroFacade<Pojo> {

	private static final long serialVersionUID = 8831945243605248993L;
	
	@Override
	public List<CampoModelo> listaCamposDisponiveis(TipoModelo tipo) {
		return getModeloImpressaoMatricialBO().listaCamposDisponiveis(tipo);
	}
	
	//**************GET###SET*********************//
	
	@SuppressWarnings("unchecked")
	private ModeloImpressaoMatricialBO<Pojo> getModeloImpressaoMatricialBO() {
		// Unchecked cast of the inherited BO; it only holds when the configured BO really is a
		// ModeloImpressaoMatricialBO, otherwise the call fails with ClassCastException.
		return (ModeloImpressaoMatricialBO<Pojo>)getBo();
	}
}
