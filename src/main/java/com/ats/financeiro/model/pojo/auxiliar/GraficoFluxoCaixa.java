/*
 * Carries the titles and data series for a cash-flow chart. valoresBarray holds
 * DataGraficoFluxoDeCaixa points and valoresBarrax holds the string labels.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import java.util.List;

public class GraficoFluxoCaixa {

	private String titulo;
	private String tituloColunaY;
	private String tituloColunaX;
	
	/**
	 * Both lists stay null until set, and nothing checks that they have the same length. Callers
	 * must keep the points and labels aligned by index.
	 */
	private List<DataGraficoFluxoDeCaixa> valoresBarray;
	private List<String> valoresBarrax;	
	
	public String getTitulo() {
		return titulo;
	}
	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}
	public String getTituloColunaY() {
		return tituloColunaY;
	}
	public void setTituloColunaY(String tituloColunaY) {
		this.tituloColunaY = tituloColunaY;
	}
	public String getTituloColunaX() {
		return tituloColunaX;
	}
	public void setTituloColunaX(String tituloColunaX) {
		this.tituloColunaX = tituloColunaX;
	}
	public List<DataGraficoFluxoDeCaixa> getValoresBarray() {
		return valoresBarray;
	}
	public void setValoresBarray(List<DataGraficoFluxoDeCaixa> valoresBarray) {
		this.valoresBarray = valoresBarray;
	}
	public List<String> getValoresBarrax() {
		return valoresBarrax;
	}
	public void setValoresBarrax(List<String> valoresBarrax) {
		this.valoresBarrax = valoresBarrax;
	}
	
	
	
}
