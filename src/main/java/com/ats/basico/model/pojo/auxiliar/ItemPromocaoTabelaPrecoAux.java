/*
 * Carries one item of a promotional price table for display, with its code, name, unit, price
 * table and grade as Strings.
 */
package com.ats.basico.model.pojo.auxiliar;

/**
 * Item de uma tabela promocional, como listado na consulta.
 */
public class ItemPromocaoTabelaPrecoAux {

	private String codigo;
	private String nome;
	private String unidade;
	/**
	 * The price table is kept as a String, not as the TabelaPreco entity, so no entity is loaded
	 * to show it.
	 */
	private String tabelaPreco;
	private String grade;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(String unidade) {
		this.unidade = unidade;
	}

	public String getTabelaPreco() {
		return tabelaPreco;
	}

	public void setTabelaPreco(String tabelaPreco) {
		this.tabelaPreco = tabelaPreco;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}
}
