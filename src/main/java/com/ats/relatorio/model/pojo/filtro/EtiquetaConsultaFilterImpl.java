/*
 * Label filter that also carries a list of result rows of type T. The list is kept by reference,
 * as given, and is not copied.
 */
package com.ats.relatorio.model.pojo.filtro;

import java.util.List;

public class EtiquetaConsultaFilterImpl<T> extends EtiquetaFilterImpl implements RelatorioConsultaFilter<T> {

	private static final long serialVersionUID = 4622258619157690446L;

	private List<T> dados;

	@Override
	public List<T> getDados() {
		return dados;
	}

	@Override
	public void setDados(List<T> dados) {
		this.dados = dados;
	}

}
