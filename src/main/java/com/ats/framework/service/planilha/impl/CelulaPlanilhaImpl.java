package com.ats.framework.service.planilha.impl;

import com.ats.framework.service.planilha.CelulaPlanilha;
import com.ats.framework.service.planilha.CorPlanilha;
import com.ats.framework.util.NumberUtil;

/**
 * Implementação padrão de uma célula de planilha
 */
public class CelulaPlanilhaImpl implements CelulaPlanilha {
	/**
	 * Plain mutable holder: no setter validates, so negative positions, null colours or null text
	 * are stored as given.
	 */
	private int linha;
	private int coluna;
	/**
	 * Null until set, so callers must check before calling getCss.
	 */
	private AlinhamentoPlanilha alinhamento;
	private CorPlanilha corFundo;
	private CorPlanilha corTexto;
	/**
	 * Like every int field here, this starts at 0 until set.
	 */
	private int numLinhas;
	private int numColunas;
	private String texto;
	/**
	 * Starts at 0.0, so an unset value can't be told from a real zero.
	 */
	private double valorNumerico;
	private CelulaPlanilha celulaGrupo;

	/**
	 * @return the texto
	 */
	@Override
	public String getTexto() {
		return texto;
	}

	/**
	 * @param texto
	 *            the texto to set
	 */
	@Override
	public void setTexto(String texto) {
		this.texto = texto;
	}

	/**
	 * @return the corFundo
	 */
	@Override
	public CorPlanilha getCorFundo() {
		return corFundo;
	}

	/**
	 * @param corFundo
	 *            the corFundo to set
	 */
	@Override
	public void setCorFundo(CorPlanilha corFundo) {
		this.corFundo = corFundo;
	}

	/**
	 * @return the corTexto
	 */
	@Override
	public CorPlanilha getCorTexto() {
		return corTexto;
	}

	/**
	 * @param corTexto
	 *            the corTexto to set
	 */
	@Override
	public void setCorTexto(CorPlanilha corTexto) {
		this.corTexto = corTexto;
	}

	/**
	 * @return the valorNumerico
	 */
	@Override
	public double getValorNumerico() {
		return valorNumerico;
	}

	/**
	 * @param valorNumerico
	 *            the valorNumerico to set
	 */
	@Override
	public void setValorNumerico(double valorNumerico) {
		this.valorNumerico = valorNumerico;
	}

	/**
	 * @return the alinhamento
	 */
	@Override
	public AlinhamentoPlanilha getAlinhamento() {
		return alinhamento;
	}

	/**
	 * @param alinhamento
	 *            the alinhamento to set
	 */
	@Override
	public void setAlinhamento(AlinhamentoPlanilha alinhamento) {
		this.alinhamento = alinhamento;
	}

	/**
	 * @return the numColunas
	 */
	@Override
	public int getNumColunas() {
		return numColunas;
	}

	/**
	 * @param numColunas
	 *            the numColunas to set
	 */
	@Override
	public void setNumColunas(int numColunas) {
		this.numColunas = numColunas;
	}

	/**
	 * @return the numLinhas
	 */
	@Override
	public int getNumLinhas() {
		return numLinhas;
	}

	/**
	 * @param numLinhas
	 *            the numLinhas to set
	 */
	@Override
	public void setNumLinhas(int numLinhas) {
		this.numLinhas = numLinhas;
	}

	/**
	 * @return the celulaGrupo
	 */
	@Override
	public CelulaPlanilha getCelulaGrupo() {
		return celulaGrupo;
	}

	/**
	 * @param celulaGrupo
	 *            the celulaGrupo to set
	 */
	@Override
	public void setCelulaGrupo(CelulaPlanilha celulaGrupo) {
		// Keeps the given reference; no copy is made.
		this.celulaGrupo = celulaGrupo;
	}

	/**
	 * @return the coluna
	 */
	@Override
	public int getColuna() {
		return coluna;
	}

	/**
	 * @param coluna
	 *            the coluna to set
	 */
	@Override
	public void setColuna(int coluna) {
		this.coluna = coluna;
	}

	/**
	 * @return the linha
	 */
	@Override
	public int getLinha() {
		return linha;
	}

	/**
	 * @param linha
	 *            the linha to set
	 */
	@Override
	public void setLinha(int linha) {
		this.linha = linha;
	}

	/**
	 * @return the nome
	 */
	@Override
	public String getNome() {
		// Row and column are zero-based; one is added to each before formatting, so linha 9 gives
		// row "10" and coluna 0 is passed as 1.
		return new StringBuilder(String.valueOf(NumberUtil.baseAlfa(getColuna() + 1))).append(getLinha() + 1).toString();
	}
}
