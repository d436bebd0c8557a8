/*
 * Serializable bundle of six lists of totals, using three element types. It only stores and
 * returns list references and does no arithmetic.
 */
package com.ats.venda.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.List;

public class RelatorioFaturamentoItensTelefonia implements Serializable {

	private static final long serialVersionUID = -7197848266890127866L;
	
	/**
	 * These fields have no access modifier, so any class in this package can read or replace the
	 * lists directly, bypassing the setters. Every list is null until assigned.
	 */
	List<TotalGrupoSubgrupoTelefonia> totalGrupo;
	List<TotalGrupoSubgrupoTelefonia> totalSubGrupo;
	/**
	 * Three lists share TotalServicoProdutoTelefonia as their element type, so an element's type
	 * does not tell which list it belongs to; only the field holding it does.
	 */
	List<TotalServicoProdutoTelefonia> totalServicoOp;
	List<TotalServicoProdutoTelefonia> totalServicoLo;
	List<TotalServicoProdutoTelefonia> totalProdutos;
	/**
	 * Lists are stored as the caller's references, so a caller that mutates a list after setting
	 * it changes what this object returns.
	 */
	List<TotalOperacaoPlanoTelefonia> totalOperacaoPlano;
	
	public List<TotalGrupoSubgrupoTelefonia> getTotalGrupo() {
		return totalGrupo;
	}
	public void setTotalGrupo(List<TotalGrupoSubgrupoTelefonia> totalGrupo) {
		this.totalGrupo = totalGrupo;
	}
	
	public List<TotalGrupoSubgrupoTelefonia> getTotalSubGrupo() {
		return totalSubGrupo;
	}
	public void setTotalSubGrupo(List<TotalGrupoSubgrupoTelefonia> totalSubGrupo) {
		this.totalSubGrupo = totalSubGrupo;
	}
	public List<TotalServicoProdutoTelefonia> getTotalServicoOp() {
		return totalServicoOp;
	}
	public void setTotalServicoOp(List<TotalServicoProdutoTelefonia> totalServicoOp) {
		this.totalServicoOp = totalServicoOp;
	}
	public List<TotalServicoProdutoTelefonia> getTotalServicoLo() {
		return totalServicoLo;
	}
	public void setTotalServicoLo(List<TotalServicoProdutoTelefonia> totalServicoLo) {
		this.totalServicoLo = totalServicoLo;
	}
	public List<TotalServicoProdutoTelefonia> getTotalProdutos() {
		return totalProdutos;
	}
	public void setTotalProdutos(List<TotalServicoProdutoTelefonia> totalProdutos) {
		this.totalProdutos = totalProdutos;
	}
	public List<TotalOperacaoPlanoTelefonia> getTotalOperacaoPlano() {
		return totalOperacaoPlano;
	}
	public void setTotalOperacaoPlano(List<TotalOperacaoPlanoTelefonia> totalOperacaoPlano) {
		this.totalOperacaoPlano = totalOperacaoPlano;
	}
	
}
