package com.ats.framework.model.pojo;

import java.util.List;
import java.util.Set;

/**
 * A text search filter: the search string, a minimum length, a literal-match flag, columns with
 * ordering, the set of fields searched and extra filter clauses.
 */
public interface SearchFilter extends Filter {

	public String getStringPesquisa();

	public void setStringPesquisa(String stringPesquisa);

	public int getTamanhoMinimo();

	public void setTamanhoMinimo(int tamanhoMinimo);

	public boolean isFiltroLiteral();

	public void setFiltroLiteral(boolean filtroLiteral);

	public List<SearchFilterColumn> getColunas();

	public void setColunas(List<SearchFilterColumn> colunas);

	public Set<String> getCamposFiltrados();

	public void setCamposFiltrados(Set<String> camposFiltrados);

	public List<String> getFiltrosAdicionais();

	public void setFiltrosAdicionais(List<String> filtrosAdicionais);

}
