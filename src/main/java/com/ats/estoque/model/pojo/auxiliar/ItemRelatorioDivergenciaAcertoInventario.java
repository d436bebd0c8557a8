/*
 * Report row for a divergence between counted and physical stock. It holds display strings for
 * code, description, barcode, grade and unit, the two figures with their difference, and a set of
 * composed items. Rows sort by code through compareTo.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.util.NullUtil;

import java.math.BigDecimal;
import java.util.Set;

public class ItemRelatorioDivergenciaAcertoInventario implements Comparable<ItemRelatorioDivergenciaAcertoInventario> {

	private String codigo;
	private String descricao;
	private String codigoBarras;

	private String grade;
	private String unidade;

	private BigDecimal estoqueContado;
	private BigDecimal estoqueFisico;
	/**
	 * Stored as given, not derived from the two counts, so it stays unchanged when either count is
	 * reset.
	 */
	private BigDecimal diferenca;

	private Set<Item> itensCompostos;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getCodigoBarras() {
		return codigoBarras;
	}

	public void setCodigoBarras(String codigoBarras) {
		this.codigoBarras = codigoBarras;
	}

	public BigDecimal getEstoqueContado() {
		return estoqueContado;
	}

	public void setEstoqueContado(BigDecimal estoqueContado) {
		this.estoqueContado = estoqueContado;
	}

	public BigDecimal getEstoqueFisico() {
		return estoqueFisico;
	}

	public void setEstoqueFisico(BigDecimal estoqueFisico) {
		this.estoqueFisico = estoqueFisico;
	}

	public BigDecimal getDiferenca() {
		return diferenca;
	}

	public void setDiferenca(BigDecimal diferenca) {
		this.diferenca = diferenca;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(String unidade) {
		this.unidade = unidade;
	}

	public Set<Item> getItensCompostos() {
		return itensCompostos;
	}

	public void setItensCompostos(Set<Item> itensCompostos) {
		this.itensCompostos = itensCompostos;
	}

	/**
	 * Orders rows only by codigo, after NullUtil.stringNotNull, using String's lexicographic
	 * order, so numeric codes sort as text: when both pass through unchanged, "10" comes before
	 * "9". Two rows with the same code compare as 0 while equals is still identity, so a TreeSet
	 * keeps only one of them.
	 */
	@Override
	public int compareTo(ItemRelatorioDivergenciaAcertoInventario o) {
		return NullUtil.stringNotNull(getCodigo()).compareTo(NullUtil.stringNotNull(o.getCodigo()));

	}

}
