package com.ats.ordemservico.model.pojo.filtro;


import com.ats.ordemservico.model.pojo.enumeration.TipoOrdemServico;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.framework.model.pojo.Periodo;

import java.io.Serializable;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

/**
 * Search filter on SearchFilterImpl for service-order attendance by brand and model, with branch,
 * period, order type, salesperson and an invoiced-only flag. It also carries an untyped dados
 * slot. Every field is null until set.
 */
public class AtendimentoMarcaModeloFilter extends SearchFilterImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A Boolean with three states, since null differs from false; unboxing it while null throws
	 * NullPointerException.
	 */
	private Boolean apenasFaturado;
	/**
	 * The setter keeps the caller's array and the getter returns that same array, so changing its
	 * elements changes the filter.
	 */
	private Filial[] filiais;
	private Marca marca;
	private Periodo periodo;
	private TipoOrdemServico tipo;
	private Vendedor vendedor;

	public Boolean getApenasFaturado() {
		return apenasFaturado;
	}

	public void setApenasFaturado(Boolean apenasFaturado) {
		this.apenasFaturado = apenasFaturado;
	}

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Marca getMarca() {
		return marca;
	}

	public void setMarca(Marca marca) {
		this.marca = marca;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public TipoOrdemServico getTipo() {
		return tipo;
	}

	public void setTipo(TipoOrdemServico tipo) {
		this.tipo = tipo;
	}

	public Vendedor getVendedor() {
		return vendedor;
	}

	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}

	/**
	 * Typed as Object, so readers must cast to the type they expect, and a wrong cast fails with
	 * ClassCastException.
	 */
	private Object dados; /*TODO type*/

	public Object getDados() {
		return dados;
	}

	public void setDados(Object dados) {
		this.dados = dados;
	}
}
