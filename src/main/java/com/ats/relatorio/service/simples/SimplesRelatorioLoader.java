package com.ats.relatorio.service.simples;

import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.model.pojo.Relatorio;

import net.sf.jasperreports.engine.JasperReport;

/**
 * Responsável por compilar os relatórios a partir dos modelos informados em 
 * tempo de execução.
 * 
 * @param <Filtro>
 *            filtro utilizado para carregar os dados para impressão do relatório
 */
public interface SimplesRelatorioLoader<Filtro> {

	/**
	 * Compila o relatório para ser impresso
	 * 
	 * @param rel
	 *            relatório de origem
	 * @param filtro
	 *            filtro com as informações necessárias para gerar o relatório
	 * @param opcoes
	 *            opção adicional com alguns parâmetros pré-definidos para o
	 *            relatório
	 * @return relatório compilado
	 */
	JasperReport compila(Relatorio rel, Filtro filtro, OpcaoAdicional opcoes);

	/**
	 * Compila o relatório para ser impresso
	 * 
	 * @param rel
	 *            relatório de origem
	 * @param nomeModelo
	 *            nome modelo a ser carregado
	 * @param filtro
	 *            filtro com as informações necessárias para gerar o relatório
	 * @param opcoes
	 *            opção adicional com alguns parâmetros pré-definidos para o
	 *            relatório
	 * @return relatório compilado
	 */
	JasperReport compila(Relatorio rel, String nomeModelo, Filtro filtro, OpcaoAdicional opcoes);

}
