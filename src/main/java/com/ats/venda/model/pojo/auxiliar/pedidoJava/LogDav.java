/*
 * Describes one changed DAV item as a flat bean. The order header data is repeated on each record,
 * followed by the item's current quantity and values, and then a parallel set of Anterior fields
 * that hold the values from before the change. Decimal place counts travel beside the numbers they
 * apply to. Dates and times are Strings, and money mixes Double and BigDecimal, so no formatting
 * or arithmetic happens in this class.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

import java.math.BigDecimal;

/**
 * Alteração de item de DAV enviada ao PDV.
 */
public class LogDav {

	/**
	 * A boxed Long, so it stays null until the code that fills the record assigns it.
	 */
	private Long idLog;
	private String version;
	/**
	 * A boxed Boolean with three states: true, false, and null when it was not filled.
	 */
	private Boolean existiaItensGravados;
	/**
	 * The header fields from codDav through cpf_cnpj are copied onto every item record of the same
	 * DAV instead of being kept in a parent object.
	 */
	private String codDav;
	/**
	 * The date is text in whatever format the sender uses, so the consumer must parse it.
	 */
	private String dataPedido;
	private Double totalLiquidoPedido;
	private String nomeCliente;
	private String tipoPessoa;
	private String cpf_cnpj;
	private String codProd;
	private String descricao;
	private Integer numOrdem;
	/**
	 * The date and the time of the change are two separate Strings; they must be combined to get a
	 * single moment.
	 */
	private String dataAlteracao;
	private String horaAlteracao;
	private String indCancelamento;
	/**
	 * The number of decimal places used to show quantidade. For example, quantidade 1.5 with 3
	 * places is shown as 1.500. numCasasDecimaisValor plays the same role for the monetary values.
	 */
	private Integer numCasasDecimaisQuant;
	private Integer numCasasDecimaisValor;
	/**
	 * Quantity, unit price, surcharge and total are Doubles, so they carry binary floating-point
	 * rounding.
	 */
	private Double quantidade;
	private String unidade;
	private Double vlrUnitario;
	/**
	 * The discount is a BigDecimal while the surcharge and total are Doubles. Combining them needs
	 * explicit conversion, such as BigDecimal.valueOf(totalLiquido).
	 */
	private BigDecimal vlrDesconto;
	private Double vlrAcrescimo;
	private Double totalLiquido;
	private String subsTributaria;
	/**
	 * The tax rate is a BigDecimal, so its scale is exactly what the sender supplied.
	 */
	private BigDecimal aliqIcmsIssqn;
	/**
	 * A free String naming the kind of change; no set of values is enforced here.
	 */
	private String tipoAlteracao;
	/**
	 * Each Anterior field has the same type as its current counterpart, so the before and after
	 * values of one item can be compared field by field.
	 */
	private Double quantidadeAnterior;
	private BigDecimal vlrDescontoAnterior;
	private Double vlrAcrescimoAnterior;
	private Double totalLiquidoAnterior;
	private Integer numCasasDecimaisQuantAnterior;
	/**
	 * This decimal count applies to the Anterior monetary values, which can differ from
	 * numCasasDecimaisValor if the precision itself changed.
	 */
	private Integer numCasasDecimaisValorAnterior;

	public Long getIdLog() {
		return idLog;
	}

	public void setIdLog(Long idLog) {
		this.idLog = idLog;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public Boolean getExistiaItensGravados() {
		return existiaItensGravados;
	}

	public void setExistiaItensGravados(Boolean existiaItensGravados) {
		this.existiaItensGravados = existiaItensGravados;
	}

	public String getCodDav() {
		return codDav;
	}

	public void setCodDav(String codDav) {
		this.codDav = codDav;
	}

	public String getDataPedido() {
		return dataPedido;
	}

	public void setDataPedido(String dataPedido) {
		this.dataPedido = dataPedido;
	}

	public Double getTotalLiquidoPedido() {
		return totalLiquidoPedido;
	}

	public void setTotalLiquidoPedido(Double totalLiquidoPedido) {
		this.totalLiquidoPedido = totalLiquidoPedido;
	}

	public String getNomeCliente() {
		return nomeCliente;
	}

	public void setNomeCliente(String nomeCliente) {
		this.nomeCliente = nomeCliente;
	}

	public String getTipoPessoa() {
		return tipoPessoa;
	}

	public void setTipoPessoa(String tipoPessoa) {
		this.tipoPessoa = tipoPessoa;
	}

	public String getCpf_cnpj() {
		return cpf_cnpj;
	}

	public void setCpf_cnpj(String cpf_cnpj) {
		this.cpf_cnpj = cpf_cnpj;
	}

	public String getCodProd() {
		return codProd;
	}

	public void setCodProd(String codProd) {
		this.codProd = codProd;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Integer getNumOrdem() {
		return numOrdem;
	}

	public void setNumOrdem(Integer numOrdem) {
		this.numOrdem = numOrdem;
	}

	public String getDataAlteracao() {
		return dataAlteracao;
	}

	public void setDataAlteracao(String dataAlteracao) {
		this.dataAlteracao = dataAlteracao;
	}

	public String getHoraAlteracao() {
		return horaAlteracao;
	}

	public void setHoraAlteracao(String horaAlteracao) {
		this.horaAlteracao = horaAlteracao;
	}

	public String getIndCancelamento() {
		return indCancelamento;
	}

	public void setIndCancelamento(String indCancelamento) {
		this.indCancelamento = indCancelamento;
	}

	public Integer getNumCasasDecimaisQuant() {
		return numCasasDecimaisQuant;
	}

	public void setNumCasasDecimaisQuant(Integer numCasasDecimaisQuant) {
		this.numCasasDecimaisQuant = numCasasDecimaisQuant;
	}

	public Integer getNumCasasDecimaisValor() {
		return numCasasDecimaisValor;
	}

	public void setNumCasasDecimaisValor(Integer numCasasDecimaisValor) {
		this.numCasasDecimaisValor = numCasasDecimaisValor;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(String unidade) {
		this.unidade = unidade;
	}

	public Double getVlrUnitario() {
		return vlrUnitario;
	}

	public void setVlrUnitario(Double vlrUnitario) {
		this.vlrUnitario = vlrUnitario;
	}

	public BigDecimal getVlrDesconto() {
		return vlrDesconto;
	}

	public void setVlrDesconto(BigDecimal vlrDesconto) {
		this.vlrDesconto = vlrDesconto;
	}

	public Double getVlrAcrescimo() {
		return vlrAcrescimo;
	}

	public void setVlrAcrescimo(Double vlrAcrescimo) {
		this.vlrAcrescimo = vlrAcrescimo;
	}

	public Double getTotalLiquido() {
		return totalLiquido;
	}

	public void setTotalLiquido(Double totalLiquido) {
		this.totalLiquido = totalLiquido;
	}

	public String getSubsTributaria() {
		return subsTributaria;
	}

	public void setSubsTributaria(String subsTributaria) {
		this.subsTributaria = subsTributaria;
	}

	public BigDecimal getAliqIcmsIssqn() {
		return aliqIcmsIssqn;
	}

	public void setAliqIcmsIssqn(BigDecimal aliqIcmsIssqn) {
		this.aliqIcmsIssqn = aliqIcmsIssqn;
	}

	public String getTipoAlteracao() {
		return tipoAlteracao;
	}

	public void setTipoAlteracao(String tipoAlteracao) {
		this.tipoAlteracao = tipoAlteracao;
	}

	public Double getQuantidadeAnterior() {
		return quantidadeAnterior;
	}

	public void setQuantidadeAnterior(Double quantidadeAnterior) {
		this.quantidadeAnterior = quantidadeAnterior;
	}

	public BigDecimal getVlrDescontoAnterior() {
		return vlrDescontoAnterior;
	}

	public void setVlrDescontoAnterior(BigDecimal vlrDescontoAnterior) {
		this.vlrDescontoAnterior = vlrDescontoAnterior;
	}

	public Double getVlrAcrescimoAnterior() {
		return vlrAcrescimoAnterior;
	}

	public void setVlrAcrescimoAnterior(Double vlrAcrescimoAnterior) {
		this.vlrAcrescimoAnterior = vlrAcrescimoAnterior;
	}

	public Double getTotalLiquidoAnterior() {
		return totalLiquidoAnterior;
	}

	public void setTotalLiquidoAnterior(Double totalLiquidoAnterior) {
		this.totalLiquidoAnterior = totalLiquidoAnterior;
	}

	public Integer getNumCasasDecimaisQuantAnterior() {
		return numCasasDecimaisQuantAnterior;
	}

	public void setNumCasasDecimaisQuantAnterior(Integer numCasasDecimaisQuantAnterior) {
		this.numCasasDecimaisQuantAnterior = numCasasDecimaisQuantAnterior;
	}

	public Integer getNumCasasDecimaisValorAnterior() {
		return numCasasDecimaisValorAnterior;
	}

	public void setNumCasasDecimaisValorAnterior(Integer numCasasDecimaisValorAnterior) {
		this.numCasasDecimaisValorAnterior = numCasasDecimaisValorAnterior;
	}
}
