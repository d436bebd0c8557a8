/*
 * Mutable column definition whose getters supply defaults for unset values: left alignment, text
 * type, empty mask, no totalization and level 0. The pixel width is computed from the owning
 * layout's fonts. Before that width is requested, the layout must be attached (LayoutImpl.addCampo
 * does this), both of its fonts must be set, and tamanho must be non-null.
 */
package com.ats.relatorio.dinamico.impl;

import com.ats.relatorio.dinamico.CampoLayout;
import com.ats.relatorio.dinamico.Layout;
import com.ats.relatorio.dinamico.SuperTituloCampoLayout;
import com.ats.relatorio.model.pojo.enumeration.TipoCampo;
import com.ats.relatorio.util.CampoUtil;

public class CampoLayoutImpl implements CampoLayout {
	private Integer id;
	private Integer nivelAgrupamento;
	private String titulo;
	private Integer tamanho;
	/**
	 * Owning layout; getLarguraEmPixels reads its header and detail fonts.
	 */
	private Layout relatorio;
	private String alinhamento;
	private TipoCampo tipo;
	private String mascara;
	private String totalizacao;
	private String mascaraSumario;
	private SuperTituloCampoLayout superTitulo;

	@Override
	public Integer getId() {
		return id;
	}

	public void setId(final Integer id) {
		this.id = id;
	}

	@Override
	public Integer getTamanho() {
		return tamanho;
	}

	public void setTamanho(final Integer tamanho) {
		this.tamanho = tamanho;
	}

	@Override
	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(final String titulo) {
		this.titulo = titulo;
	}

	@Override
	public Layout getLayout() {
		return relatorio;
	}

	@Override
	public void setLayout(final Layout relatorio) {
		this.relatorio = relatorio;
	}

	@Override
	public String getAlinhamento() {
		// The default is written back into the field, not just returned, as it is for tipo,
		// totalizacao and nivelAgrupamento.
		if (alinhamento == null) {
			alinhamento = ALINHA_ESQUERDA;
		}
		return alinhamento;
	}

	public void setAlinhamento(final String alinhamento) {
		this.alinhamento = alinhamento;
	}

	@Override
	public TipoCampo getTipo() {
		if (tipo == null) {
			tipo = TipoCampo.TEXTO;
		}
		return tipo;
	}

	public void setTipo(final TipoCampo tipo) {
		this.tipo = tipo;
	}

	@Override
	public String getMascara() {
		// Unlike the other defaults, the empty mask is returned but not stored, so the field stays
		// null.
		if (mascara == null) {
			return "";
		}
		return mascara;
	}

	public void setMascara(final String mascara) {
		this.mascara = mascara;
	}

	@Override
	public String getTotalizacao() {
		if (totalizacao == null) {
			totalizacao = TOTALIZACAO_NENHUMA;
		}
		return totalizacao;
	}

	public void setTotalizacao(final String totalizacao) {
		this.totalizacao = totalizacao;
	}

	@Override
	public String getMascaraSumario() {
		return mascaraSumario;
	}

	public void setMascaraSumario(final String mascaraSumario) {
		this.mascaraSumario = mascaraSumario;
	}

	public Integer getNivelAgrupamento() {
		if (nivelAgrupamento == null) {
			nivelAgrupamento = 0;
		}
		return nivelAgrupamento;
	}

	public void setNivelAgrupamento(final Integer nivelAgrupamento) {
		this.nivelAgrupamento = nivelAgrupamento;
	}

	@Override
	public Integer getLarguraEmPixels() {
		// Takes the larger of two measurements: the title in the header font, and a run of tamanho
		// characters in the detail font. For example, a title that measures 90 with a detail run
		// that measures 60 yields 90.
		final int largura1 = getLayout().getFonteCabecalho().calculaLarguraTexto(getTitulo());
		final int largura2 = getLayout().getFonteDetalhe().calculaLarguraTexto(getTamanho().intValue());
		if (largura1 > largura2) {
			return largura1;
		} else {
			return largura2;
		}
	}

	@Override
	public String getNomeClasse() {
		// Maps the type (TEXTO when unset) to a Java class through CampoUtil and returns that
		// class's fully qualified name.
		final Class classe = CampoUtil.getClasseTipoCampo(getTipo());
		return classe.getName();
	}

	@Override
	public SuperTituloCampoLayout getSuperTitulo() {
		return superTitulo;
	}

	public void setSuperTitulo(final SuperTituloCampoLayout superTitulo) {
		this.superTitulo = superTitulo;
	}
}
