/*
 * Mutable report layout that creates its collections on first access, so callers can add to them
 * directly. Columns are kept in an ArrayList whose insertion order gives the index that
 * LayoutDataSource uses. Groupings are kept in a TreeSet ordered by descending level, and the
 * filters used are kept in a LinkedHashMap in insertion order. Columns should be added through
 * addCampo, which sets the back-reference that CampoLayoutImpl needs to measure its width.
 */
package com.ats.relatorio.dinamico.impl;

import com.ats.framework.util.NullUtil;
import com.ats.relatorio.dinamico.AgrupamentoCampos;
import com.ats.relatorio.dinamico.CampoLayout;
import com.ats.relatorio.dinamico.FonteLayout;
import com.ats.relatorio.dinamico.Layout;
import com.ats.relatorio.model.pojo.ExibicaoFiltro;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

public class LayoutImpl implements Layout {
	private byte[] imagem;
	private String tituloSuperior;
	private String tituloCentral;
	private String tituloInferior;
	private String nomeSoftware;
	private String nomeEmpresa;
	private String nomeUsuario;
	private String dataHora;
	/**
	 * May be null; the getter returns it as stored.
	 */
	private Boolean paisagem;
	private FonteLayout fonteCabecalho;
	private FonteLayout fonteDetalhe;
	private Collection<AgrupamentoCampos> agrupamentos;
	private Collection<CampoLayout> campos;
	private Collection<ExibicaoFiltro> exibicaoFiltrosPrincipais;
	private Collection<ExibicaoFiltro> exibicaoFiltrosSecundarios;
	private Map<String, Object> filtrosUsados;

	/**
	 * Adiciona um campo e o define como pertencente a este relatório (associa o
	 * campo ao objeto).
	 * 
	 * @param campo
	 *            o campo a ser adicionado.
	 */
	public void addCampo(final CampoLayout campo) {
		// The back-reference is set before the column joins the list, so the column can read this
		// layout's fonts as soon as it is reachable.
		campo.setLayout(this);
		getCampos().add(campo);
	}

	@Override
	public Collection<CampoLayout> getCampos() {
		if (campos == null)
			campos = new ArrayList<CampoLayout>();
		return campos;
	}

	/**
	 * Stores the list as given; columns passed here keep whatever layout they already reference.
	 */
	public void setCampos(final Collection<CampoLayout> campos) {
		this.campos = campos;
	}

	@Override
	public Collection<AgrupamentoCampos> getAgrupamentos() {
		// The TreeSet relies on AgrupamentoCampos.compareTo, so every grouping added needs a
		// level. Adding a second grouping with an existing level leaves the set unchanged.
		if (agrupamentos == null)
			agrupamentos = new TreeSet<AgrupamentoCampos>();
		return agrupamentos;
	}

	/**
	 * A collection given here replaces the sorted default, so that collection's own ordering and
	 * duplicate rules apply from then on.
	 */
	public void setAgrupamentos(final Collection<AgrupamentoCampos> agrupamentos) {
		this.agrupamentos = agrupamentos;
	}

	@Override
	public byte[] getImagem() {
		return imagem;
	}

	public void setImagem(final byte[] imagem) {
		this.imagem = imagem;
	}

	@Override
	public String getDataHora() {
		return dataHora;
	}

	public void setDataHora(final String dataHora) {
		this.dataHora = dataHora;
	}

	@Override
	public String getNomeEmpresa() {
		return nomeEmpresa;
	}

	public void setNomeEmpresa(final String nomeEmpresa) {
		this.nomeEmpresa = nomeEmpresa;
	}

	@Override
	public String getNomeUsuario() {
		return nomeUsuario;
	}

	public void setNomeUsuario(final String nomeUsuario) {
		this.nomeUsuario = nomeUsuario;
	}

	@Override
	public String getNomeSoftware() {
		return nomeSoftware;
	}

	public void setNomeSoftware(final String nomeSoftware) {
		this.nomeSoftware = nomeSoftware;
	}

	@Override
	public String getTituloCentral() {
		return tituloCentral;
	}

	public void setTituloCentral(final String tituloCentral) {
		this.tituloCentral = tituloCentral;
	}

	@Override
	public String getTituloInferior() {
		return tituloInferior;
	}

	public void setTituloInferior(final String tituloInferior) {
		this.tituloInferior = tituloInferior;
	}

	@Override
	public String getTituloSuperior() {
		return tituloSuperior;
	}

	public void setTituloSuperior(final String tituloSuperior) {
		this.tituloSuperior = tituloSuperior;
	}

	@Override
	public Boolean getPaisagem() {
		return paisagem;
	}

	public void setPaisagem(final Boolean paisagem) {
		this.paisagem = paisagem;
	}

	@Override
	public FonteLayout getFonteCabecalho() {
		return fonteCabecalho;
	}

	public void setFonteCabecalho(final FonteLayout fonteCabecalho) {
		this.fonteCabecalho = fonteCabecalho;
	}

	@Override
	public FonteLayout getFonteDetalhe() {
		return fonteDetalhe;
	}

	public void setFonteDetalhe(final FonteLayout fonteDetalhe) {
		this.fonteDetalhe = fonteDetalhe;
	}

	@Override
	public Integer getQuantidadeAgrupamentos() {
		// With the default TreeSet, this equals the number of distinct levels.
		return getAgrupamentos().size();
	}

	@Override
	public Integer getQuantidadeLinhasSuperTitulo() {
		int n = 0;
		// Counts the groupings whose super-titles NullUtil.isEmpty does not report as empty. For
		// example, three groupings with super-titles on two of them give 2.
		for (final AgrupamentoCampos ag : getAgrupamentos()) {
			if (!NullUtil.isEmpty(ag.getSuperTitulos())) {
				n++;
			}
		}
		return n;
	}

	@Override
	public Map<String, Object> getFiltrosUsados() {
		// The LinkedHashMap keeps filters in the order they were put.
		if (filtrosUsados == null)
			filtrosUsados = new LinkedHashMap<String, Object>();
		return filtrosUsados;
	}

	public void setFiltrosUsados(final Map<String, Object> filtrosUsados) {
		this.filtrosUsados = filtrosUsados;
	}

	@Override
	public Collection<ExibicaoFiltro> getExibicaoFiltrosPrincipais() {
		// Created on first access like the other collections, so this getter does not return null
		// even after the setter was given null.
		if (exibicaoFiltrosPrincipais == null)
			exibicaoFiltrosPrincipais = new ArrayList<ExibicaoFiltro>();
		return exibicaoFiltrosPrincipais;
	}

	public void setExibicaoFiltrosPrincipais(final Collection<ExibicaoFiltro> exibicaoFiltrosPrincipais) {
		this.exibicaoFiltrosPrincipais = exibicaoFiltrosPrincipais;
	}

	@Override
	public Collection<ExibicaoFiltro> getExibicaoFiltrosSecundarios() {
		if (exibicaoFiltrosSecundarios == null)
			exibicaoFiltrosSecundarios = new ArrayList<ExibicaoFiltro>();
		return exibicaoFiltrosSecundarios;
	}

	public void setExibicaoFiltrosSecundarios(final Collection<ExibicaoFiltro> exibicaoFiltrosSecundarios) {
		this.exibicaoFiltrosSecundarios = exibicaoFiltrosSecundarios;
	}
}
