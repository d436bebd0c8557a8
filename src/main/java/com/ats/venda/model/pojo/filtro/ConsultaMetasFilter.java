/*
 * Holds an EstabelecerMeta choice, a MetaGeralItem category, a set of period strings and the
 * MetasAuxiliar result list as a mutable bean on SearchFilterImpl, with plain accessors and no
 * defaults.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.venda.model.pojo.MetaGeralItem;
import com.ats.venda.model.pojo.auxiliar.MetasAuxiliar;
import com.ats.venda.model.pojo.enumeration.EstabelecerMeta;

import java.util.List;
import java.util.Set;

public class ConsultaMetasFilter extends SearchFilterImpl {

	private static final long serialVersionUID = -2056219902470655020L;

	private EstabelecerMeta metaPara;
	private MetaGeralItem categoria;
	private List<MetasAuxiliar> dados;
	/**
	 * Being a Set, a period string given twice is kept once, and the declared type promises no
	 * order.
	 */
	private Set<String> periodos;

	public EstabelecerMeta getMetaPara() {
		return metaPara;
	}

	public void setMetaPara(EstabelecerMeta metaPara) {
		this.metaPara = metaPara;
	}

	public MetaGeralItem getCategoria() {
		return categoria;
	}

	public void setCategoria(MetaGeralItem categoria) {
		this.categoria = categoria;
	}

	public List<MetasAuxiliar> getDados() {
		return dados;
	}

	public void setDados(List<MetasAuxiliar> dados) {
		this.dados = dados;
	}

	public Set<String> getPeriodos() {
		return periodos;
	}

	public void setPeriodos(Set<String> periodos) {
		this.periodos = periodos;
	}

}
