package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.ModeloImpressaoMatricial;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Realiza a conversão <i>Id</i> em Instância e vice-versa, para o modelo de impressão matricial.
 */
public class ModeloImpressaoMatricialConverter<Pojo extends ModeloImpressaoMatricial> extends PersistentConverter<Pojo> {

	public ModeloImpressaoMatricialConverter() {
		// Matrix print layouts are keyed by "id", passed with the "modeloImpressaoMatricialBO"
		// bean name.
		super("modeloImpressaoMatricialBO", "id");
	}

}
