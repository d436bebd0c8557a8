/*
 * Bundles search criteria with a dados list of TempoEstoqueSerialAuxiliar rows, so one object
 * carries both the input and the output of a query. Only getReferencias and getPeriodo create
 * defaults on first read. Every other getter returns the field as set, possibly null.
 */
package com.ats.estoque.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.enumeration.TipoPeriodoEmissaoEntrada;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.pojo.auxiliar.TempoEstoqueSerialAuxiliar;
import com.ats.estoque.model.pojo.enumeration.TipoSerialTempoEmEstoque;
import com.ats.estoque.model.pojo.filtro.enumeration.OrdenacaoTempoEstoque;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.enumeration.TipoFiltro;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.relatorio.model.pojo.enumeration.FormatoExportacao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * With no serialVersionUID declared, Java serialization derives one from the class shape. Adding
 * or removing members therefore changes it, and instances serialized before the change stop
 * deserializing.
 */
public class TempoEstoqueSerialFilter extends SearchFilterImpl implements Serializable {

	private Filial[] filiais;
	/**
	 * Unlike referencias, seriais has no lazy default, so callers must null-check it before
	 * iterating.
	 */
	private List<String> seriais;
	private List<String> referencias;
	private Grupo[] grupos;
	private Fornecedor[] fornecedores;
	private Item item;
	/**
	 * Boxed Integer, so an unset limit reads back as null. It is stored independently of
	 * tipoFiltroDiasEstoque, and nothing here keeps the two consistent.
	 */
	private Integer limiteDiasEstoque;
	private Periodo periodo;
	private TipoPeriodoEmissaoEntrada dataBaseDiasEmEstoque;
	private OrdenacaoTempoEstoque ordenacao;
	private TipoSerialTempoEmEstoque tipoSerialTempoEmEstoque;
	private TipoFiltro tipoFiltroDiasEstoque;
	/**
	 * Boxed Boolean with no default, so the getter can return null. Using that result in an if or
	 * assigning it to a boolean throws NullPointerException.
	 */
	private Boolean considerarSeriaisImportacaoDeEstoque;
	private FormatoExportacao formatoExportacao;
	/**
	 * Result rows stored through setDados. The getter returns the stored list itself, which is
	 * null before the first set.
	 */
	private List<TempoEstoqueSerialAuxiliar> dados;
	
	public Filial[] getFiliais() {
		return filiais;
	}
	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}
	public List<String> getSeriais() {
		return seriais;
	}
	public void setSeriais(List<String> seriais) {
		this.seriais = seriais;
	}
	public List<String> getReferencias() {
		// On first read, creates an empty list through setReferencias, so callers can add to the
		// returned list and the additions stay in the filter. A later setReferencias(null)
		// restores this default on the next read.
		if (referencias == null) {
			setReferencias(new ArrayList<String>());
		}
		return referencias;
	}
	public void setReferencias(List<String> referencias) {
		this.referencias = referencias;
	}
	public Grupo[] getGrupos() {
		return grupos;
	}
	public void setGrupos(Grupo[] grupos) {
		this.grupos = grupos;
	}
	public Fornecedor[] getFornecedores() {
		return fornecedores;
	}
	public void setFornecedores(Fornecedor[] fornecedores) {
		this.fornecedores = fornecedores;
	}
	public Item getItem() {
		return item;
	}
	public void setItem(Item item) {
		this.item = item;
	}
	public Integer getLimiteDiasEstoque() {
		return limiteDiasEstoque;
	}
	public void setLimiteDiasEstoque(Integer limiteDiasEstoque) {
		this.limiteDiasEstoque = limiteDiasEstoque;
	}
	public Periodo getPeriodo() {
		// With no period set, stores and returns a new Periodo(), so later reads get the same
		// instance and can fill it in place.
		if (periodo == null) {
			this.setPeriodo(new Periodo());
		}
		return periodo;
	}
	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}
	public TipoPeriodoEmissaoEntrada getDataBaseDiasEmEstoque() {
		return dataBaseDiasEmEstoque;
	}
	public void setDataBaseDiasEmEstoque(TipoPeriodoEmissaoEntrada dataBaseDiasEmEstoque) {
		this.dataBaseDiasEmEstoque = dataBaseDiasEmEstoque;
	}
	public OrdenacaoTempoEstoque getOrdenacao() {
		return ordenacao;
	}
	public void setOrdenacao(OrdenacaoTempoEstoque ordenacao) {
		this.ordenacao = ordenacao;
	}
	public List<TempoEstoqueSerialAuxiliar> getDados() {
		return dados;
	}
	public void setDados(List<TempoEstoqueSerialAuxiliar> dados) {
		this.dados = dados;
	}
	public TipoSerialTempoEmEstoque getTipoSerialTempoEmEstoque() {
		return tipoSerialTempoEmEstoque;
	}
	public void setTipoSerialTempoEmEstoque(TipoSerialTempoEmEstoque tipoSerialTempoEmEstoque) {
		this.tipoSerialTempoEmEstoque = tipoSerialTempoEmEstoque;
	}
	public TipoFiltro getTipoFiltroDiasEstoque() {
		return tipoFiltroDiasEstoque;
	}
	public void setTipoFiltroDiasEstoque(TipoFiltro tipoFiltroDiasEstoque) {
		this.tipoFiltroDiasEstoque = tipoFiltroDiasEstoque;
	}
	public Boolean getConsiderarSeriaisImportacaoDeEstoque() {
		return considerarSeriaisImportacaoDeEstoque;
	}
	public void setConsiderarSeriaisImportacaoDeEstoque(Boolean considerarSeriaisImportacaoDeEstoque) {
		this.considerarSeriaisImportacaoDeEstoque = considerarSeriaisImportacaoDeEstoque;
	}
	public FormatoExportacao getFormatoExportacao() {
		return formatoExportacao;
	}
	public void setFormatoExportacao(FormatoExportacao formatoExportacao) {
		this.formatoExportacao = formatoExportacao;
	}
}
