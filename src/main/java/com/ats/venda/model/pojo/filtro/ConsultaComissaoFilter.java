/*
 * Holds the options of the ConsultaComissao search and the list of results as a mutable bean on
 * SearchFilterImpl. The options are a period, a vendedor, a date type, two origin lists, a
 * liquidation choice and a returns flag. Every accessor is a plain read or write of one field with
 * no defaults or checks, so any option left unset reads as null.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.Vendedor;
import com.ats.financeiro.model.pojo.enumeration.VendedorConsideradoLiquidacao;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.venda.model.pojo.filtro.enumeration.InformacaoUtilizadaComissao;
import com.ats.venda.model.pojo.filtro.enumeration.OrigemComissao;
import com.ats.venda.service.config.enumeration.DataPedidoFaturamentoEntrega;

import java.util.List;

public class ConsultaComissaoFilter extends SearchFilterImpl {
	/**
	 * Pinning the serialization version keeps instances serialized before a compatible change to
	 * this class readable; changing the number makes older serialized copies fail to load.
	 */
	private static final long serialVersionUID = 3947672002958897493L;
	private InformacaoUtilizadaComissao informacaoUtilizada;
	private Periodo periodo;
	private Vendedor vendedor;
	private DataPedidoFaturamentoEntrega tipoData;
	/**
	 * These are two independent arrays of the same enum type; no code here links or merges them,
	 * and both are stored and returned by reference.
	 */
	private OrigemComissao[] origensComissao;
	private OrigemComissao[] origensComissao2;
	private VendedorConsideradoLiquidacao vendedorConsiderado;

	/**
	 * A Boolean rather than a boolean, so it has three states: null until set, then true or false;
	 * unlike getFaturado in the sales filter, no default is filled in.
	 */
	private Boolean considerarDevolucoes;

	/**
	 * With the wildcard type, getDados returns a list whose elements a caller can read only as
	 * Object and to which it can add nothing but null, while setDados accepts a list of any
	 * element type.
	 */
	private List<?> dados;

	public InformacaoUtilizadaComissao getInformacaoUtilizada() {
		return informacaoUtilizada;
	}

	public void setInformacaoUtilizada(InformacaoUtilizadaComissao informacaoUtilizada) {
		this.informacaoUtilizada = informacaoUtilizada;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public Vendedor getVendedor() {
		return vendedor;
	}

	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}

	public DataPedidoFaturamentoEntrega getTipoData() {
		return tipoData;
	}

	public void setTipoData(DataPedidoFaturamentoEntrega tipoData) {
		this.tipoData = tipoData;
	}

	public OrigemComissao[] getOrigensComissao() {
		return origensComissao;
	}

	public void setOrigensComissao(OrigemComissao[] origensComissao) {
		this.origensComissao = origensComissao;
	}

	public OrigemComissao[] getOrigensComissao2() {
		return origensComissao2;
	}

	public void setOrigensComissao2(OrigemComissao[] origensComissao2) {
		this.origensComissao2 = origensComissao2;
	}

	public VendedorConsideradoLiquidacao getVendedorConsiderado() {
		return vendedorConsiderado;
	}

	public void setVendedorConsiderado(VendedorConsideradoLiquidacao vendedorConsiderado) {
		this.vendedorConsiderado = vendedorConsiderado;
	}

	public Boolean getConsiderarDevolucoes() {
		return considerarDevolucoes;
	}

	public void setConsiderarDevolucoes(Boolean considerarDevolucoes) {
		this.considerarDevolucoes = considerarDevolucoes;
	}

	public List<?> getDados() {
		return dados;
	}

	public void setDados(List<?> dados) {
		this.dados = dados;
	}

}
