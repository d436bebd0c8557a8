/*
 * Holds one row of the operator receivables report as a serializable JavaBean of String, Date and
 * BigDecimal properties, each with a plain getter and setter and no logic.
 * ContaReceberOperadoraRelatorioServiceImpl wraps a collection of these rows in a
 * JRBeanCollectionDataSource, which reads each report field through the getter whose name matches
 * it, so the getter names form the contract with the report layout. Every property is null until
 * set, and no value is checked or derived from another.
 */
package com.ats.telefoniapojo.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * The implicit public no-argument constructor plus the setters is what
 * RandomBeanUtil.generateTestData needs to build instances, and every property type here is one
 * that utility fills.
 */
public class LinhaContaReceberOperadora implements Serializable {

	/**
	 * Pinned so a recompile alone does not change the serialization identifier; Java would
	 * otherwise compute one from the class structure, and any member change would then make older
	 * serialized rows unreadable.
	 */
	private static final long serialVersionUID = -4815561105557089036L;

	/**
	 * Text columns, including identifiers such as cpf and numeroNF, are kept as String, so
	 * formatting and leading zeros are stored exactly as given.
	 */
	private String codigoLoja;
	private String razaoSocial;
	private String nomeCliente;
	private String pedido;
	private String cpf;
	/**
	 * Held as a mutable java.util.Date; getDataVenda returns this same instance, so a caller that
	 * changes it changes the row.
	 */
	private Date dataVenda;
	private String tipoAtivacao;
	private String tecnologia;
	private String plano;
	private String numeroNTC;
	private String iccid;
	private String imei;
	private String descricaoProduto;
	private String servico;
	/**
	 * Numeric columns are BigDecimal, keeping exact decimal values; they are null until set, so
	 * report expressions that sum them must allow for null.
	 */
	private BigDecimal valorVenda;
	private BigDecimal descontoItem;
	private BigDecimal valorOperadora;
	private String tabela;
	private String vendedor;
	private String numeroNF;
	private String contrato;
	private String statusContrato;
	private String simCard;
	private BigDecimal valorMargemVenda;
	private BigDecimal valorCustoCompra;
	private BigDecimal priceReembolso;
	private BigDecimal percRebateCartao;
	private BigDecimal valorRebateCartao;
	private BigDecimal comissao;
	private BigDecimal descontoDesoneracaoLeiDoBem;
	private BigDecimal comissaoSobreServico;
	private BigDecimal descontoChequeBonus;
	private String protocoloChequeBonus;
	private String promocao;
	private String observacao;
	private String numeroProtocolo;
	private Date dataCompra;
	private String fonePortado;


	/**
	 * Each getter name fixes the report field name the bean data source matches: getCodigoLoja is
	 * read as the property codigoLoja.
	 */
	public String getCodigoLoja() {
		return codigoLoja;
	}

	public void setCodigoLoja(String codigoLoja) {
		this.codigoLoja = codigoLoja;
	}

	public String getRazaoSocial() {
		return razaoSocial;
	}

	public void setRazaoSocial(String razaoSocial) {
		this.razaoSocial = razaoSocial;
	}

	public String getPedido() {
		return pedido;
	}

	public void setPedido(String pedido) {
		this.pedido = pedido;
	}

	public String getCpf() {
		return cpf;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}

	public Date getDataVenda() {
		return dataVenda;
	}

	public void setDataVenda(Date dataVenda) {
		this.dataVenda = dataVenda;
	}

	public String getTipoAtivacao() {
		return tipoAtivacao;
	}

	public void setTipoAtivacao(String tipoAtivacao) {
		this.tipoAtivacao = tipoAtivacao;
	}

	public String getTecnologia() {
		return tecnologia;
	}

	public void setTecnologia(String tecnologia) {
		this.tecnologia = tecnologia;
	}

	public String getPlano() {
		return plano;
	}

	public void setPlano(String plano) {
		this.plano = plano;
	}

	/**
	 * JavaBeans introspection lowercases only the first letter here, so getNumeroNTC is read as
	 * the property numeroNTC, matching the field name.
	 */
	public String getNumeroNTC() {
		return numeroNTC;
	}

	public void setNumeroNTC(String numeroNTC) {
		this.numeroNTC = numeroNTC;
	}

	public String getIccid() {
		return iccid;
	}

	public void setIccid(String iccid) {
		this.iccid = iccid;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getDescricaoProduto() {
		return descricaoProduto;
	}

	public void setDescricaoProduto(String descricaoProduto) {
		this.descricaoProduto = descricaoProduto;
	}

	public String getServico() {
		return servico;
	}

	public void setServico(String servico) {
		this.servico = servico;
	}

	public BigDecimal getValorVenda() {
		return valorVenda;
	}

	public void setValorVenda(BigDecimal valorVenda) {
		this.valorVenda = valorVenda;
	}

	public BigDecimal getDescontoItem() {
		return descontoItem;
	}

	public void setDescontoItem(BigDecimal descontoItem) {
		this.descontoItem = descontoItem;
	}

	public BigDecimal getValorOperadora() {
		return valorOperadora;
	}

	public void setValorOperadora(BigDecimal valorOperadora) {
		this.valorOperadora = valorOperadora;
	}

	public String getTabela() {
		return tabela;
	}

	public void setTabela(String tabela) {
		this.tabela = tabela;
	}

	public String getVendedor() {
		return vendedor;
	}

	public void setVendedor(String vendedor) {
		this.vendedor = vendedor;
	}

	public String getNumeroNF() {
		return numeroNF;
	}

	public void setNumeroNF(String numeroNF) {
		this.numeroNF = numeroNF;
	}

	public String getContrato() {
		return contrato;
	}

	public void setContrato(String contrato) {
		this.contrato = contrato;
	}

	public String getStatusContrato() {
		return statusContrato;
	}

	public void setStatusContrato(String statusContrato) {
		this.statusContrato = statusContrato;
	}

	public String getSimCard() {
		return simCard;
	}

	public void setSimCard(String simCard) {
		this.simCard = simCard;
	}

	public BigDecimal getValorMargemVenda() {
		return valorMargemVenda;
	}

	public void setValorMargemVenda(BigDecimal valorMargemVenda) {
		this.valorMargemVenda = valorMargemVenda;
	}

	public BigDecimal getValorCustoCompra() {
		return valorCustoCompra;
	}

	public void setValorCustoCompra(BigDecimal valorCustoCompra) {
		this.valorCustoCompra = valorCustoCompra;
	}

	/**
	 * The property name is priceReembolso; renaming this getter would leave a report field of that
	 * name with nothing to read.
	 */
	public BigDecimal getPriceReembolso() {
		return priceReembolso;
	}

	public void setPriceReembolso(BigDecimal priceReembolso) {
		this.priceReembolso = priceReembolso;
	}

	public BigDecimal getComissao() {
		return comissao;
	}

	public void setComissao(BigDecimal comissao) {
		this.comissao = comissao;
	}

	public BigDecimal getComissaoSobreServico() {
		return comissaoSobreServico;
	}

	public void setComissaoSobreServico(BigDecimal comissaoSobreServico) {
		this.comissaoSobreServico = comissaoSobreServico;
	}

	public BigDecimal getDescontoChequeBonus() {
		return descontoChequeBonus;
	}

	public void setDescontoChequeBonus(BigDecimal descontoChequeBonus) {
		this.descontoChequeBonus = descontoChequeBonus;
	}

	public String getProtocoloChequeBonus() {
		return protocoloChequeBonus;
	}

	public void setProtocoloChequeBonus(String protocoloChequeBonus) {
		this.protocoloChequeBonus = protocoloChequeBonus;
	}

	public String getPromocao() {
		return promocao;
	}

	public void setPromocao(String promocao) {
		this.promocao = promocao;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public String getNumeroProtocolo() {
		return numeroProtocolo;
	}

	public void setNumeroProtocolo(String numeroProtocolo) {
		this.numeroProtocolo = numeroProtocolo;
	}

	/**
	 * Returns the stored Date itself, as getDataVenda does, so a caller that wants to alter it
	 * should work on a copy.
	 */
	public Date getDataCompra() {
		return dataCompra;
	}

	public void setDataCompra(Date dataCompra) {
		this.dataCompra = dataCompra;
	}

	public String getFonePortado() {
		return fonePortado;
	}

	public void setFonePortado(String fonePortado) {
		this.fonePortado = fonePortado;
	}

	/**
	 * @return the percRebateCartao
	 */
	public BigDecimal getPercRebateCartao() {
		// Stored and returned as given; nothing here computes valorRebateCartao from this value,
		// so the two are set independently.
		return percRebateCartao;
	}

	/**
	 * @param percRebateCartao the percRebateCartao to set
	 */
	public void setPercRebateCartao(BigDecimal percRebateCartao) {
		this.percRebateCartao = percRebateCartao;
	}

	/**
	 * @return the valorRebateCartao
	 */
	public BigDecimal getValorRebateCartao() {
		return valorRebateCartao;
	}

	/**
	 * @param valorRebateCartao the valorRebateCartao to set
	 */
	public void setValorRebateCartao(BigDecimal valorRebateCartao) {
		this.valorRebateCartao = valorRebateCartao;
	}

	/**
	 * Declared near the top but accessed here; accessor order has no effect on the report, which
	 * matches by property name.
	 */
	public String getNomeCliente() {
		return nomeCliente;
	}

	public void setNomeCliente(String nomeCliente) {
		this.nomeCliente = nomeCliente;
	}

	public BigDecimal getDescontoDesoneracaoLeiDoBem() {
		return descontoDesoneracaoLeiDoBem;
	}

	/**
	 * Plain setter like the others: stores the reference with no scale or sign check.
	 */
	public void setDescontoDesoneracaoLeiDoBem(BigDecimal descontoDesoneracaoLeiDoBem) {
		this.descontoDesoneracaoLeiDoBem = descontoDesoneracaoLeiDoBem;
	}
}
