/*
 * Serializable wrapper around the list of DocumentoImpressaoCarneAuxiliar rows used to print a
 * carnê report. The no-argument constructor leaves the list null until setDados runs.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.financeiro.model.pojo.auxiliar.DocumentoImpressaoCarneAuxiliar;

import java.io.Serializable;
import java.util.List;

public class RelatorioImpressaoCarneFilter implements Serializable {

	private static final long serialVersionUID = -5427046672876629960L;
	
	 private List<DocumentoImpressaoCarneAuxiliar> dados;

	public RelatorioImpressaoCarneFilter() {
		
	}

	public List<DocumentoImpressaoCarneAuxiliar> getDados() {
		return dados;
	}

	public void setDados(List<DocumentoImpressaoCarneAuxiliar> dados) {
		this.dados = dados;
	}
}
