/*
 * Bean for searching OrdemServico records by opening and finishing periods, order type, branches,
 * person and seller, with a dados list for the records. It extends SearchFilterImpl, and every
 * property is a plain field with no default, so unset criteria stay null.
 */
package com.ats.ordemservico.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.enumeration.TipoOrdemServico;

import java.util.List;

public class GarantiaOSFilter extends SearchFilterImpl {

	private static final long serialVersionUID = -8165013318212951630L;
	
	/**
	 * Two separate periods; either may be null independently of the other.
	 */
	private Periodo aberturaOS;
	private Periodo finalizacaoOS;
	/**
	 * Holds a single TipoOrdemServico, not a list.
	 */
	private TipoOrdemServico tipoOS;
	/**
	 * Array stored and returned as given, not copied, so edits to it change the filter.
	 */
	private Filial[] filial;
	private Pessoa pessoaOS;
	private Vendedor vendedor;
	
	private List<OrdemServico> dados;
	
	public Periodo getAberturaOS() {
		return aberturaOS;
	}

	public void setAberturaOS(Periodo aberturaOS) {
		this.aberturaOS = aberturaOS;
	}

	public Periodo getFinalizacaoOS() {
		return finalizacaoOS;
	}

	public void setFinalizacaoOS(Periodo finalizacaoOS) {
		this.finalizacaoOS = finalizacaoOS;
	}

	public TipoOrdemServico getTipoOS() {
		return tipoOS;
	}

	public void setTipoOS(TipoOrdemServico tipoOS) {
		this.tipoOS = tipoOS;
	}

	public Filial[] getFilial() {
		return filial;
	}

	public void setFilial(Filial[] filial) {
		this.filial = filial;
	}

	public Pessoa getPessoaOS() {
		return pessoaOS;
	}

	public void setPessoaOS(Pessoa pessoaOS) {
		this.pessoaOS = pessoaOS;
	}

	public Vendedor getVendedor() {
		return vendedor;
	}

	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}

	public List<OrdemServico> getDados() {
		return dados;
	}

	public void setDados(List<OrdemServico> dados) {
		this.dados = dados;
	}
}
