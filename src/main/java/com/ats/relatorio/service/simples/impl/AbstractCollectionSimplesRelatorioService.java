package com.ats.relatorio.service.simples.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * {@link SimplesRelatorioService} que usa uma coleção como datasource.
 */
public abstract class AbstractCollectionSimplesRelatorioService<Filtro, Dado> implements SimplesRelatorioService<Filtro> {

	/**
	 * Configured through the setters. Only nomeRelatorio is required, and that is checked when it
	 * is read, not when it is set.
	 */
	private String nomeRelatorio;
	private String nomeModelo;
	private String nomeModeloExcel;
	private FormatoRelatorio[] formatosSuportados;

	/* (non-Javadoc)
	 * @see com.ats.relatorio.service.simples.SimplesRelatorioService#montaDataSource(com.ats.relatorio.model.pojo.Relatorio, java.lang.Object)
	 */
	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, Filtro filtro) {
		// The rows are listed once and the same collection feeds both the data source and
		// montaParametrosAdicionais, so both see the same rows.
		Collection<Dado> dados = listaDados(rel, filtro);
		return new DadosRelatorioSimples(new JRBeanCollectionDataSource(dados),
				montaParametrosAdicionais(rel, filtro, dados));
	}

	/* (non-Javadoc)
	 * @see com.ats.relatorio.service.simples.SimplesRelatorioService#listaRelatorios(java.lang.String)
	 */
	@Override
	public Collection<Relatorio> listaRelatorios(String nomeView) {
		// nomeView is ignored: every view gets the same single report.
		return Collections.singleton(relatorioUnico());
	}

	/**
	 * Monta o relatório único baseado nos nomes informados.
	 * 
	 * @return relatório único gerado com o nome de relatório e modelo
	 *         configurado
	 */
	protected Relatorio relatorioUnico() {
		// A new Relatorio is built on every call. It always has id -1000, and its name and title
		// are both nomeRelatorio.
		Relatorio relatorio = new Relatorio();
		relatorio.setId(-1000l);
		// Throws ConfigurationException here if nomeRelatorio was never set. The model names and
		// formats may stay null.
		relatorio.setNome(getNomeRelatorio());
		relatorio.setTitulo(getNomeRelatorio());
		relatorio.setNomeModelo(getNomeModelo());
		relatorio.setNomeModeloExcel(getNomeModeloExcel());
		relatorio.setFormatosSuportados(getFormatosSuportados());
		return relatorio;
	}

	/**
	 * Monta parâmetros adicionais para serem informados para o relatório. Por
	 * padrão o método retorna um map vazio que pode ser substituído se
	 * necessário.
	 * 
	 * @param rel
	 *            relatório de origem
	 * @param filtro
	 *            filtro com as informações necessárias para gerar o relatório
	 * @param dados
	 *            coleção gerada pela implementação de
	 *            {@link #listaDados(Relatorio, Object)}
	 * @return map com os parâmetros adicionais a serem informados para o
	 *         relatório
	 */
	protected Map<String, Object> montaParametrosAdicionais(Relatorio rel, Filtro filtro, Collection<Dado> dados) {
		// Returns a new mutable map on each call. An override may return null, and the printer
		// then skips the specific parameters.
		return new LinkedHashMap<String, Object>();
	}

	/**
	 * Lista os dados como uma coleção leve o bastante para manter na memória.
	 * Essa coleção será utilizada utilizada para montar o
	 * {@link JRDataSource}.
	 * 
	 * @param rel
	 *            relatório de origem
	 * @param filtro
	 *            filtro com as informações necessárias para gerar o relatório
	 * @return coleção a ser utilizada para montar o {@link JRDataSource}
	 */
	protected abstract Collection<Dado> listaDados(Relatorio rel, Filtro filtro);

	/**
	 * Nome a ser dado para o relatório.
	 * 
	 * @return o nome do relatório
	 */
	public String getNomeRelatorio() {
		// Fails at first use instead of building a report with a null name.
		if (nomeRelatorio == null) {
			throw new ConfigurationException("Nome do relatório não informado.");
		}
		return nomeRelatorio;
	}

	public void setNomeRelatorio(String nomeRelatorio) {
		this.nomeRelatorio = nomeRelatorio;
	}

	public String getNomeModelo() {
		return nomeModelo;
	}

	public void setNomeModelo(String nomeModelo) {
		this.nomeModelo = nomeModelo;
	}

	/**
	 * @return the nomeModeloExcel
	 */
	public String getNomeModeloExcel() {
		return nomeModeloExcel;
	}

	/**
	 * @param nomeModeloExcel the nomeModeloExcel to set
	 */
	public void setNomeModeloExcel(String nomeModeloExcel) {
		this.nomeModeloExcel = nomeModeloExcel;
	}

	/**
	 * @return the formatosSuportados
	 */
	public FormatoRelatorio[] getFormatosSuportados() {
		return formatosSuportados;
	}

	/**
	 * @param formatosSuportados the formatosSuportados to set
	 */
	public void setFormatosSuportados(FormatoRelatorio[] formatosSuportados) {
		this.formatosSuportados = formatosSuportados;
	}

}
