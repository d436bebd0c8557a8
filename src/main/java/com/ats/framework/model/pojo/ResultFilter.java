package com.ats.framework.model.pojo;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

/**
 * Carries a query result: the fields shown, rows as Object arrays, Double totals keyed by Long,
 * and the total record count. Having the total count separate lets it differ from the number of
 * rows carried in dados.
 */
public interface ResultFilter<Campo extends ModeloCampo> extends Serializable {

	public Collection<Campo> getCampos();

	public void setCampos(Collection<Campo> campos);

	public Collection<Object[]> getDados();

	public void setDados(Collection<Object[]> dados);

	public Map<Long, Double> getTotais();

	public void setTotais(Map<Long, Double> totais);

	public Integer getNumeroTotalRegistros();

	public void setNumeroTotalRegistros(Integer numeroTotalRegistros);

}
