/*
 * Extends the form helper for ModeloImpressaoMatricial records with a readable and writable
 * TipoModelo and a list of CampoModelo entries.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.ModeloImpressaoMatricial;
import com.ats.basico.model.pojo.auxiliar.CampoModelo;
import com.ats.basico.model.pojo.enumeration.TipoModelo;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

import java.util.List;

/**
 * Helper para manter tipo de modelo selecionado
 */
public interface CadastroModeloImpressaoMatricialHelper<Bean extends DialogoManutencaoBean, Pojo extends ModeloImpressaoMatricial> extends FormHelper<Bean, Pojo> {

	/**
	 * Paired with setTipoModelo, this holds the model type chosen in the form.
	 */
	TipoModelo getTipoModelo();

	void setTipoModelo(TipoModelo tipoModelo);

	List<CampoModelo> getListaCampos();

}
