/*
 * Search criteria for goods dispatches: dispatch and request codes, a set of branches, a
 * destination branch, a period, a product and a dispatch status. It extends SearchFilterImpl and
 * inherits whatever that adds. Each field here is simply stored and returned, so an unset
 * criterion stays null, and the query code decides how null is read.
 */
package com.ats.estoque.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.estoque.model.pojo.enumeration.StatusDespacho;
import com.ats.framework.model.pojo.Periodo;

import java.io.Serializable;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class DespachoMercadoriaFilter extends SearchFilterImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer codigoDespacho;
	private Integer codigoSolicitacao;
	/**
	 * The array is stored and returned as the same reference, so edits to it after the set call
	 * show through the getter.
	 */
	private Filial[] filiais;
	private Filial filialDestino;
	private Periodo periodo;
	private Produto produto;
	/**
	 * Null when no status has been chosen.
	 */
	private StatusDespacho statusDespacho;

	public Integer getCodigoDespacho() {
		return codigoDespacho;
	}

	public void setCodigoDespacho(Integer codigoDespacho) {
		this.codigoDespacho = codigoDespacho;
	}

	public Integer getCodigoSolicitacao() {
		return codigoSolicitacao;
	}

	public void setCodigoSolicitacao(Integer codigoSolicitacao) {
		this.codigoSolicitacao = codigoSolicitacao;
	}

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Filial getFilialDestino() {
		return filialDestino;
	}

	public void setFilialDestino(Filial filialDestino) {
		this.filialDestino = filialDestino;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	public StatusDespacho getStatusDespacho() {
		return statusDespacho;
	}

	public void setStatusDespacho(StatusDespacho statusDespacho) {
		this.statusDespacho = statusDespacho;
	}
}
