/*
 * Serializable carrier for a due-date report over documents: the master/detail rows, company name,
 * labels and title, and the filter values already turned into strings (branches, periods, person,
 * seller, bank, wallet, document type). Only agrupamento and isDocReceber keep typed values. It
 * holds no logic: each setter stores its argument and each getter returns the field unchanged, so
 * callers must fill it before the report reads it.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.financeiro.model.pojo.auxiliar.DetalheConsultaVencimento;
import com.ats.financeiro.model.pojo.auxiliar.MestreConsultaVencimento;
import com.ats.financeiro.model.pojo.enumeration.AgrupamentoConsultaVencimento;
import com.ats.framework.model.pojo.MestreDetalhe;

import java.io.Serializable;
import java.util.List;

public class RelatorioVencimentoRecPagFilter implements Serializable {

	private static final long serialVersionUID = 8741126608628293019L;

	/**
	 * Each row pairs a MestreConsultaVencimento master with its DetalheConsultaVencimento details.
	 */
	private List<MestreDetalhe<MestreConsultaVencimento, DetalheConsultaVencimento>> dados;
	private String empresa;
	
	/**
	 * Labels and title are plain text set by the caller. Nothing here derives them from
	 * agrupamento or isDocReceber.
	 */
	private String rotuloAgrupamento;
	private String rotuloPessoaRel;
	private String tituloRelatorio;
	
	/**
	 * Filter values are stored as ready text. The two periods are Strings here, unlike the Periodo
	 * objects used by the search filters.
	 */
	private String codFiliais;
	private String periodoVencimento;
	private String periodoEmissao;
	private String pessoa;
	private String vendedor;
	private String banco;
	private String carteira;
	private String tipoDoc;
	/**
	 * Boxed Boolean, so null is a third state besides TRUE and FALSE.
	 */
	private Boolean isDocReceber;
	private AgrupamentoConsultaVencimento agrupamento;
	
	public String getPessoa() {
		return pessoa;
	}

	public void setPessoa(String pessoa) {
		this.pessoa = pessoa;
	}

	public String getBanco() {
		return banco;
	}

	public void setBanco(String banco) {
		this.banco = banco;
	}

	public String getCarteira() {
		return carteira;
	}

	public void setCarteira(String carteira) {
		this.carteira = carteira;
	}

	public String getTipoDoc() {
		return tipoDoc;
	}

	public void setTipoDoc(String tipoDoc) {
		this.tipoDoc = tipoDoc;
	}

	public List<MestreDetalhe<MestreConsultaVencimento, DetalheConsultaVencimento>> getDados() {
		return dados;
	}

	public void setDados(List<MestreDetalhe<MestreConsultaVencimento, DetalheConsultaVencimento>> dados) {
		this.dados = dados;
	}

	public String getEmpresa() {
		return empresa;
	}

	public void setEmpresa(String empresa) {
		this.empresa = empresa;
	}

	public String getRotuloAgrupamento() {
		return rotuloAgrupamento;
	}

	public void setRotuloAgrupamento(String rotuloAgrupamento) {
		this.rotuloAgrupamento = rotuloAgrupamento;
	}

	public String getRotuloPessoaRel() {
		return rotuloPessoaRel;
	}

	public void setRotuloPessoaRel(String rotuloPessoaRel) {
		this.rotuloPessoaRel = rotuloPessoaRel;
	}

	public String getTituloRelatorio() {
		return tituloRelatorio;
	}

	public void setTituloRelatorio(String tituloRelatorio) {
		this.tituloRelatorio = tituloRelatorio;
	}

	public void setPeriodoEmissao(String periodoEmissao) {
		this.periodoEmissao = periodoEmissao;
	}

	public String getPeriodoEmissao() {
		return periodoEmissao;
	}

	public void setPeriodoVencimento(String periodoVencimento) {
		this.periodoVencimento = periodoVencimento;
	}

	public String getPeriodoVencimento() {
		return periodoVencimento;
	}

	public void setCodFiliais(String codFiliais) {
		this.codFiliais = codFiliais;
	}

	public String getCodFiliais() {
		return codFiliais;
	}

	public AgrupamentoConsultaVencimento getAgrupamento() {
		return agrupamento;
	}

	public void setAgrupamento(AgrupamentoConsultaVencimento agrupamento) {
		this.agrupamento = agrupamento;
	}

	public String getVendedor() {
		return vendedor;
	}

	public void setVendedor(String vendedor) {
		this.vendedor = vendedor;
	}

	/**
	 * The getter is named getIsDocReceber, so bean-style access sees a property called
	 * isDocReceber, not docReceber.
	 */
	public Boolean getIsDocReceber() {
		return isDocReceber;
	}

	public void setIsDocReceber(Boolean isDocReceber) {
		this.isDocReceber = isDocReceber;
	}


}
