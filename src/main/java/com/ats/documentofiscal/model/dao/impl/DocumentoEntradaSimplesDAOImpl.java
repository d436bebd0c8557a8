/*
 * Lists simple incoming documents for the DES file export. It turns an ArquivoDESFilter into
 * criteria and passes them to the inherited listaPorCriterio, and it adds no state of its own.
 */
package com.ats.documentofiscal.model.dao.impl;

import com.ats.documentofiscal.model.dao.DocumentoEntradaSimplesDAO;
import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.documentofiscal.model.pojo.filtro.ArquivoDESFilter;
import com.ats.framework.model.util.AtsCriterionFactory;

import java.util.List;

public class DocumentoEntradaSimplesDAOImpl<Pojo extends DocumentoEntradaSimples> extends
		DocumentoEntradaDAOImpl<Pojo> implements DocumentoEntradaSimplesDAO<Pojo> {

	private static final long serialVersionUID = -6297763479988632768L;

	@Override
	public List<Pojo> listaDadosArquivoDES(final ArquivoDESFilter filtro) {
		// The filter must not be null. Entry-date period and branch go through the optional
		// builder calls, while the model must be one of the filter's list.
		AtsCriterionFactory crits = new AtsCriterionFactory()
				.periodoOpcional("dataEntrada", filtro.getPeriodo())
				.igualOpcional("filial", filtro.getFilial())
				.dentre("modeloNotaFiscal", filtro.getModelos());
		
		return listaPorCriterio(crits.criterios());
	}
	
}
