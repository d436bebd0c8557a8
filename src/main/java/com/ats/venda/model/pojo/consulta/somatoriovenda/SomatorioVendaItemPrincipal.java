/*
 * Holds one order in the sales summary: its header values (codes, names, dates, discounts,
 * surcharges and totals), a return flag, and three nested lists of payments, sold items and
 * exchanged items. Each list has a getDataSource method that wraps it in a
 * JRBeanCollectionDataSource, so a report can print it as a subreport inside the order's row.
 * Nothing here computes or checks the totals; they hold whatever the filling code sets.
 */
package com.ats.venda.model.pojo.consulta.somatoriovenda;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class SomatorioVendaItemPrincipal implements Serializable {
	/**
	 * Fixed so that serialized instances stay readable after recompiling, as long as the field
	 * layout stays compatible.
	 */
	private static final long serialVersionUID = 4520574914744493464L;
	private String codPedido;
	private Date dataPedido;
	private Date dataEncerramento;
	private String codCliente;
	private String nomeCliente;
	private String codVendedor;
	private String nomeVendedor;
	/**
	 * Amounts are boxed Doubles, so each one is null until set, and unboxing a null one in
	 * arithmetic throws NullPointerException.
	 */
	private Double totalItens;
	private Double descontoValor;
	private Double descontoPercentual;
	private Double acrescimos;
	private Double totalFinal;
	/**
	 * Boxed, so it has three states; code that tests it as a plain boolean throws
	 * NullPointerException when it was never set.
	 */
	private Boolean devolucao;
	/**
	 * These three lists have package access, so code in the same package can read or replace them
	 * without going through the setters.
	 */
	Collection<SomatorioVendaPagamento> pagamentos;
	Collection<SomatorioVendaItemPrincipalItem> itens;
	/**
	 * Uses the same element type as itens, so the two lists are told apart by which field holds
	 * them, not by the element class.
	 */
	Collection<SomatorioVendaItemPrincipalItem> itensTroca;

	public String getCodPedido() {
		return codPedido;
	}

	public void setCodPedido(String codPedido) {
		this.codPedido = codPedido;
	}

	public Date getDataPedido() {
		return dataPedido;
	}

	public void setDataPedido(Date dataPedido) {
		this.dataPedido = dataPedido;
	}

	public Date getDataEncerramento() {
		return dataEncerramento;
	}

	public void setDataEncerramento(Date dataEncerramento) {
		this.dataEncerramento = dataEncerramento;
	}

	public String getCodCliente() {
		return codCliente;
	}

	public void setCodCliente(String codCliente) {
		this.codCliente = codCliente;
	}

	public String getNomeCliente() {
		return nomeCliente;
	}

	public void setNomeCliente(String nomeCliente) {
		this.nomeCliente = nomeCliente;
	}

	public String getCodVendedor() {
		return codVendedor;
	}

	public void setCodVendedor(String codVendedor) {
		this.codVendedor = codVendedor;
	}

	public String getNomeVendedor() {
		return nomeVendedor;
	}

	public void setNomeVendedor(String nomeVendedor) {
		this.nomeVendedor = nomeVendedor;
	}

	public Double getTotalItens() {
		return totalItens;
	}

	public void setTotalItens(Double totalItens) {
		this.totalItens = totalItens;
	}

	public Double getDescontoValor() {
		return descontoValor;
	}

	public void setDescontoValor(Double descontoValor) {
		this.descontoValor = descontoValor;
	}

	public Double getDescontoPercentual() {
		return descontoPercentual;
	}

	public void setDescontoPercentual(Double descontoPercentual) {
		this.descontoPercentual = descontoPercentual;
	}

	public Double getAcrescimos() {
		return acrescimos;
	}

	public void setAcrescimos(Double acrescimos) {
		this.acrescimos = acrescimos;
	}

	public Double getTotalFinal() {
		return totalFinal;
	}

	public void setTotalFinal(Double totalFinal) {
		this.totalFinal = totalFinal;
	}

	public Boolean getDevolucao() {
		return devolucao;
	}

	public void setDevolucao(Boolean devolucao) {
		this.devolucao = devolucao;
	}

	public Collection<SomatorioVendaPagamento> getPagamentos() {
		return pagamentos;
	}

	public void setPagamentos(Collection<SomatorioVendaPagamento> pagamentos) {
		this.pagamentos = pagamentos;
	}

	/**
	 * Returns a fresh data source over the current list on each call, so a report that prints the
	 * order's payments more than once gets a new iterator each time; getDataSourceItens and
	 * getDataSourceItensTroca work the same way.
	 */
	public JRDataSource getDataSourcePagamentos() {
		JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(
				this.getPagamentos());
		return dataSource;
	}

	public Collection<SomatorioVendaItemPrincipalItem> getItens() {
		return itens;
	}

	public void setItens(Collection<SomatorioVendaItemPrincipalItem> itens) {
		this.itens = itens;
	}

	public JRDataSource getDataSourceItens() {
		JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(
				this.getItens());
		return dataSource;
	}

	public Collection<SomatorioVendaItemPrincipalItem> getItensTroca() {
		return itensTroca;
	}

	public void setItensTroca(
			Collection<SomatorioVendaItemPrincipalItem> itensTroca) {
		this.itensTroca = itensTroca;
	}

	public JRDataSource getDataSourceItensTroca() {
		JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(
				this.getItensTroca());
		return dataSource;
	}
}
