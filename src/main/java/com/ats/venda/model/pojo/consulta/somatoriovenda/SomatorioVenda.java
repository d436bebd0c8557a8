/*
 * Gathers the result of a sales summary into one object: six collections of row beans (orders,
 * product, group, plan, operator-service and payment totals) and one general-totals object.
 * Callers fill it through the setters. For each collection, a getDataSource method then wraps the
 * current field in a JasperReports JRBeanCollectionDataSource, which exposes each bean's getters
 * as report fields, so a report can feed each list to its own subreport. Those methods read the
 * field when they are called, so they must run after the matching setter.
 */
package com.ats.venda.model.pojo.consulta.somatoriovenda;

import java.io.Serializable;
import java.util.Collection;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class SomatorioVenda implements Serializable {
	/**
	 * One element per order, each carrying its own nested payments and item lists.
	 */
	private Collection<SomatorioVendaItemPrincipal> principais;
	private Collection<SomatorioVendaTotalProduto> totaisProduto;
	private Collection<SomatorioVendaTotalGrupo> totaisGrupo;
	private Collection<SomatorioVendaTotalPlano> totaisPlano;
	private Collection<SomatorioVendaServicoOperadora> totaisServicoOperadora;
	private Collection<SomatorioVendaPagamento> totaisPagamento;
	/**
	 * A single object rather than a list, so it has no data-source wrapper; a report reads its
	 * values through getTotalizacaoGeral.
	 */
	private SomatorioVendaTotalizacaoGeral totalizacaoGeral;

	public Collection<SomatorioVendaItemPrincipal> getPrincipais() {
		return principais;
	}

	public void setPrincipais(Collection<SomatorioVendaItemPrincipal> principais) {
		this.principais = principais;
	}

	/**
	 * Builds a new data source on every call instead of caching one, because a
	 * JRBeanCollectionDataSource walks its collection with an iterator as rows are read; the other
	 * getDataSource methods follow the same pattern.
	 */
	public JRDataSource getDataSourcePrincipais() {
		JRDataSource dataSource = new JRBeanCollectionDataSource(
				this.getPrincipais());
		return dataSource;
	}

	public Collection<SomatorioVendaTotalProduto> getTotaisProduto() {
		return totaisProduto;
	}

	public void setTotaisProduto(
			Collection<SomatorioVendaTotalProduto> totaisProduto) {
		this.totaisProduto = totaisProduto;
	}

	public JRDataSource getDataSourceTotaisProduto() {
		JRDataSource dataSource = new JRBeanCollectionDataSource(
				this.getTotaisProduto());
		return dataSource;
	}

	public Collection<SomatorioVendaTotalGrupo> getTotaisGrupo() {
		return totaisGrupo;
	}

	public void setTotaisGrupo(
			Collection<SomatorioVendaTotalGrupo> totaisGrupo) {
		this.totaisGrupo = totaisGrupo;
	}

	public JRDataSource getDataSourceTotaisGrupo() {

		JRDataSource dataSource = new JRBeanCollectionDataSource(
				this.getTotaisGrupo());
		return dataSource;
	}

	public Collection<SomatorioVendaTotalPlano> getTotaisPlano() {
		return totaisPlano;
	}

	public void setTotaisPlano(
			Collection<SomatorioVendaTotalPlano> totaisPlano) {
		this.totaisPlano = totaisPlano;
	}

	public JRDataSource getDataSourceTotaisPlano() {

		JRDataSource dataSource = new JRBeanCollectionDataSource(
				this.getTotaisPlano());
		return dataSource;
	}

	public Collection<SomatorioVendaServicoOperadora> getTotaisServicoOperadora() {
		return totaisServicoOperadora;
	}

	public void setTotaisServicoOperadora(
			Collection<SomatorioVendaServicoOperadora> totaisServicoOperadora) {
		this.totaisServicoOperadora = totaisServicoOperadora;
	}

	public JRDataSource getDataSourceTotaisServicoOperadora() {

		JRDataSource dataSource = new JRBeanCollectionDataSource(
				this.getTotaisServicoOperadora());
		return dataSource;
	}

	public Collection<SomatorioVendaPagamento> getTotaisPagamento() {
		return totaisPagamento;
	}

	public void setTotaisPagamento(
			Collection<SomatorioVendaPagamento> totaisPagamento) {
		this.totaisPagamento = totaisPagamento;
	}

	public JRDataSource getDataSourceTotaisPagamento() {

		JRDataSource dataSource = new JRBeanCollectionDataSource(
				this.getTotaisPagamento());
		return dataSource;
	}

	public SomatorioVendaTotalizacaoGeral getTotalizacaoGeral() {
		return totalizacaoGeral;
	}

	public void setTotalizacaoGeral(
			SomatorioVendaTotalizacaoGeral totalizacaoGeral) {
		this.totalizacaoGeral = totalizacaoGeral;
	}
}
