package com.ats.basico.model.pojo.itemestoque.auxiliar;

import com.ats.basico.model.pojo.enumeration.DecimaisUnidade;
import com.ats.basico.model.pojo.itemestoque.enumeration.SugestaoCompraAgrupamento;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.pojo.ChaveValor;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * POJO auxiliar para sugestão de compra
 */
public class SugestaoCompraAuxiliar implements Serializable {

	private static final long serialVersionUID = 2855199430951602108L;

	private String codigo;
	private String descricao;
	private Boolean usaGrade;
	private String unidade;
	private DecimaisUnidade decimaisUnidade;
	/**
	 * estoqueAtual and quantidadeOC are Double wrappers and may be null. Unboxing them without a
	 * check throws.
	 */
	private Double estoqueAtual;
	private BigDecimal ultimaEntrada;
	private Double quantidadeOC;
	private Long chaveGrade;
	private String descricaoGrade;

	/** Map com dados de agrupamento. A chave é a entrada no enum. O valor então possui o objeto utilizado como código e a sua descrição */
	private Map<SugestaoCompraAgrupamento, ChaveValor<Object, String>> dadosAgrupamento;

	/** Map com AnoMes como chave e a quantidade vendida no mês como valor. */
	private Map<AnoMes, Double> vendaPeriodo;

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

	public Boolean getUsaGrade() {
		return usaGrade;
	}

	public void setUsaGrade(Boolean usaGrade) {
		this.usaGrade = usaGrade;
	}

	/**
	 * @return the decimaisUnidade
	 */
	public DecimaisUnidade getDecimaisUnidade() {
		return decimaisUnidade;
	}

	/**
	 * @param decimaisUnidade the decimaisUnidade to set
	 */
	public void setDecimaisUnidade(DecimaisUnidade decimaisUnidade) {
		this.decimaisUnidade = decimaisUnidade;
	}

	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(String unidade) {
		this.unidade = unidade;
	}

	public Double getEstoqueAtual() {
		return estoqueAtual;
	}

	public void setEstoqueAtual(Double estoqueAtual) {
		this.estoqueAtual = estoqueAtual;
	}

	public BigDecimal getUltimaEntrada() {
		return ultimaEntrada;
	}

	public void setUltimaEntrada(BigDecimal ultimaEntrada) {
		this.ultimaEntrada = ultimaEntrada;
	}

	/**
	 * @return the quantidadeOC
	 */
	public Double getQuantidadeOC() {
		return quantidadeOC;
	}

	/**
	 * @param quantidadeOC the quantidadeOC to set
	 */
	public void setQuantidadeOC(Double quantidadeOC) {
		this.quantidadeOC = quantidadeOC;
	}

	/**
	 * @return the chaveGrade
	 */
	public Long getChaveGrade() {
		return chaveGrade;
	}

	/**
	 * @param chaveGrade the chaveGrade to set
	 */
	public void setChaveGrade(Long chaveGrade) {
		this.chaveGrade = chaveGrade;
	}

	/**
	 * @return the descricaoGrade
	 */
	public String getDescricaoGrade() {
		return descricaoGrade;
	}

	/**
	 * @param descricaoGrade the descricaoGrade to set
	 */
	public void setDescricaoGrade(String descricaoGrade) {
		this.descricaoGrade = descricaoGrade;
	}

	/** Map com dados de agrupamento. A chave é a entrada no enum. O valor então possui o objeto utilizado como código e a sua descrição
	 * @return the dadosAgrupamento
	 */
	public Map<SugestaoCompraAgrupamento, ChaveValor<Object, String>> getDadosAgrupamento() {
		// The map is created lazily, so this getter never returns null, even after
		// setDadosAgrupamento(null). LinkedHashMap keeps grouping entries in the order they were
		// put.
		if (dadosAgrupamento == null) {
			dadosAgrupamento = new LinkedHashMap<>();
		}
		return dadosAgrupamento;
	}

	/** Map com dados de agrupamento. A chave é a entrada no enum. O valor então possui o objeto utilizado como código e a sua descrição
	 * @param dadosAgrupamento the dadosAgrupamento to set
	 */
	public void setDadosAgrupamento(Map<SugestaoCompraAgrupamento, ChaveValor<Object, String>> dadosAgrupamento) {
		// The caller's map is stored as is, so its own ordering applies. The insertion-order
		// default is used only when nothing was set.
		this.dadosAgrupamento = dadosAgrupamento;
	}

	/** Map com AnoMes como chave e a quantidade vendida no mês como valor.
	 * @return the vendaPeriodo
	 */
	public Map<AnoMes, Double> getVendaPeriodo() {
		// TreeMap without a comparator iterates months in AnoMes.compareTo order. AnoMes must
		// therefore be Comparable, otherwise put throws ClassCastException, and a null key throws
		// NullPointerException.
		if (vendaPeriodo == null) {
			vendaPeriodo = new TreeMap<>();
		}
		return vendaPeriodo;
	}

	/** Map com AnoMes como chave e a quantidade vendida no mês como valor.
	 * @param vendaPeriodo the vendaPeriodo to set
	 */
	public void setVendaPeriodo(Map<AnoMes, Double> vendaPeriodo) {
		// A map supplied here replaces the sorted default and keeps whatever order it has. A null
		// map is replaced by an empty TreeMap on the next get.
		this.vendaPeriodo = vendaPeriodo;
	}

}
