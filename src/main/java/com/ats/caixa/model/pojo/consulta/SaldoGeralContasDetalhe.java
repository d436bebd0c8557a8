/*
 * One detail row of the general account balance query. It carries the account fields inherited
 * from SaldoGeralContasGeneric plus the document, movement and settlement values of a single
 * entry. The origem field records which of the four OrigemSaldoGeralContas sources produced the
 * row, and SaldoGeralContasPlano holds these rows in its detalhes list. Every field is a plain
 * nullable holder with no validation or computation, so the code that fills a row decides which
 * fields apply to each origin.
 */
package com.ats.caixa.model.pojo.consulta;

import com.ats.caixa.model.pojo.enumeration.OrigemSaldoGeralContas;

import java.math.BigDecimal;
import java.util.Date;

public class SaldoGeralContasDetalhe extends SaldoGeralContasGeneric {

	/**
	 * Each Serializable class in the hierarchy declares its own serialVersionUID, so this value is
	 * independent of the one in SaldoGeralContasGeneric.
	 */
	private static final long serialVersionUID = -348646044855165226L;

	private OrigemSaldoGeralContas origem;

	private String codigoDocumento;
	private String tipoDocto;
	/**
	 * Amounts use the Double wrapper, so an unset value reads as null rather than 0.0, and callers
	 * must check for null before unboxing.
	 */
	private Double valorLiquidoDocumento;

	private Long idMovDoc;
	private Double valorDescontoMov;
	private Double valorJurosMov;
	private Double valorMultaMov;
	private Double valorOutrosAcrescimosMov;
	/**
	 * Boolean wrapper that stays null until set, so a direct if test on the getter result throws
	 * NullPointerException when it was never filled.
	 */
	private Boolean isAdmFinanceira;
	private String documento;
	private String historico;
	/**
	 * setData stores the given Date reference itself, so changing that Date object later also
	 * changes this row.
	 */
	private Date data;
	private String nomePessoa;
	/**
	 * Unlike the other amounts, valorRateio is a BigDecimal, so combining it with the Double
	 * fields needs an explicit conversion.
	 */
	private BigDecimal valorRateio;
	private Double valorMovDoc;
	private Double totalLiquidacao;

	public OrigemSaldoGeralContas getOrigem() {
		return origem;
	}

	public void setOrigem(OrigemSaldoGeralContas origem) {
		this.origem = origem;
	}

	public String getCodigoDocumento() {
		return codigoDocumento;
	}

	public void setCodigoDocumento(String codigoDocumento) {
		this.codigoDocumento = codigoDocumento;
	}

	public String getTipoDocto() {
		return tipoDocto;
	}

	public void setTipoDocto(String tipoDocto) {
		this.tipoDocto = tipoDocto;
	}

	public Double getValorLiquidoDocumento() {
		return valorLiquidoDocumento;
	}

	public void setValorLiquidoDocumento(Double valorLiquidoDocumento) {
		this.valorLiquidoDocumento = valorLiquidoDocumento;
	}

	public Long getIdMovDoc() {
		return idMovDoc;
	}

	public void setIdMovDoc(Long idMovDoc) {
		this.idMovDoc = idMovDoc;
	}

	public Double getValorDescontoMov() {
		return valorDescontoMov;
	}

	public void setValorDescontoMov(Double valorDescontoMov) {
		this.valorDescontoMov = valorDescontoMov;
	}

	public Double getValorJurosMov() {
		return valorJurosMov;
	}

	public void setValorJurosMov(Double valorJurosMov) {
		this.valorJurosMov = valorJurosMov;
	}

	public Double getValorMultaMov() {
		return valorMultaMov;
	}

	public void setValorMultaMov(Double valorMultaMov) {
		this.valorMultaMov = valorMultaMov;
	}

	public Double getValorOutrosAcrescimosMov() {
		return valorOutrosAcrescimosMov;
	}

	public void setValorOutrosAcrescimosMov(Double valorOutrosAcrescimosMov) {
		this.valorOutrosAcrescimosMov = valorOutrosAcrescimosMov;
	}

	public Boolean getIsAdmFinanceira() {
		return isAdmFinanceira;
	}

	public void setIsAdmFinanceira(Boolean isAdmFinanceira) {
		this.isAdmFinanceira = isAdmFinanceira;
	}

	public String getDocumento() {
		return documento;
	}

	public void setDocumento(String documento) {
		this.documento = documento;
	}

	public String getHistorico() {
		return historico;
	}

	public void setHistorico(String historico) {
		this.historico = historico;
	}

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public String getNomePessoa() {
		return nomePessoa;
	}

	public void setNomePessoa(String nomePessoa) {
		this.nomePessoa = nomePessoa;
	}

	public BigDecimal getValorRateio() {
		return valorRateio;
	}

	public void setValorRateio(BigDecimal valorRateio) {
		this.valorRateio = valorRateio;
	}

	public Double getValorMovDoc() {
		return valorMovDoc;
	}

	public void setValorMovDoc(Double valorMovDoc) {
		this.valorMovDoc = valorMovDoc;
	}

	public Double getTotalLiquidacao() {
		return totalLiquidacao;
	}

	public void setTotalLiquidacao(Double totalLiquidacao) {
		this.totalLiquidacao = totalLiquidacao;
	}

}
