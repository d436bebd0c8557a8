package com.ats.framework.faces.model;

import java.util.List;

import javax.faces.model.ListDataModel;

/**
 * DataModel de uma página de dados que informa o total de linhas de todas as páginas.
 * 
 * @param <T>
 *            Tipo das linhas.
 */
public class PagedDataModel<T> extends ListDataModel<T> {

	private final int	totalLinhas;

	public PagedDataModel(List<T> pagina, int totalLinhas) {
		super(pagina);
		this.totalLinhas = totalLinhas;
	}

	@Override
	public int getRowCount() {
		return totalLinhas;
	}

	/**
	 * Com o total desconhecido (negativo), a linha existe enquanto a lista tem elemento no índice: a
	 * lista de paginação tardia devolve null depois da última linha.
	 */
	@Override
	public boolean isRowAvailable() {
		if (totalLinhas < 0) {
			int indice = getRowIndex();
			return indice >= 0 && ((List<?>) getWrappedData()).get(indice) != null;
		}
		return super.isRowAvailable();
	}
}
