/*
 * Search filter with branches, a period and its kind, a Pessoa, card products, a document type,
 * and a flag that limits results to authorized documents. All fields are nullable plain
 * properties.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.financeiro.model.pojo.ProdutoBandeiraCartao;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.TipoPeriodo;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.framework.model.pojo.Periodo;

import java.io.Serializable;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class LiquidacaoLoteManutencaoFilter extends SearchFilterImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * apenasDocAutorizados is a Boolean object, so null is distinct from FALSE, and unboxing null
	 * throws NullPointerException.
	 */
	private Boolean apenasDocAutorizados;
	private Filial[] filiais;
	private Periodo periodo;
	private Pessoa pessoa;
	/**
	 * This field is an array despite its singular name, so several card products can be chosen; it
	 * is kept by reference.
	 */
	private ProdutoBandeiraCartao[] produtoBandeiraCartao;
	private TipoDocumento tipoDocumento;
	/**
	 * This uses TipoPeriodo, not the TipoPeriodoEmissaoEntrada of the cheque filter, so the period
	 * kinds of the two filters are not interchangeable.
	 */
	private TipoPeriodo tipoPeriodo;

	public Boolean getApenasDocAutorizados() {
		return apenasDocAutorizados;
	}

	public void setApenasDocAutorizados(Boolean apenasDocAutorizados) {
		this.apenasDocAutorizados = apenasDocAutorizados;
	}

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public ProdutoBandeiraCartao[] getProdutoBandeiraCartao() {
		return produtoBandeiraCartao;
	}

	public void setProdutoBandeiraCartao(ProdutoBandeiraCartao[] produtoBandeiraCartao) {
		this.produtoBandeiraCartao = produtoBandeiraCartao;
	}

	public TipoDocumento getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(TipoDocumento tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public TipoPeriodo getTipoPeriodo() {
		return tipoPeriodo;
	}

	public void setTipoPeriodo(TipoPeriodo tipoPeriodo) {
		this.tipoPeriodo = tipoPeriodo;
	}
}
