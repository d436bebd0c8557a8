/*
 * Cadastro facade for dot-matrix print models. It adds a query listing the CampoModelo fields
 * available for a given TipoModelo.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.ModeloImpressaoMatricial;
import com.ats.basico.model.pojo.auxiliar.CampoModelo;
import com.ats.basico.model.pojo.enumeration.TipoModelo;
import com.ats.framework.facade.CadastroFacade;

import java.util.List;

/**
 * Facade para impressão matricial
 *
 * @param <Pojo>
 */
public interface ModeloImpressaoMatricialCadastroFacade<Pojo extends ModeloImpressaoMatricial> extends CadastroFacade<Pojo> {

	public List<CampoModelo> listaCamposDisponiveis (TipoModelo tipo);
	
}
