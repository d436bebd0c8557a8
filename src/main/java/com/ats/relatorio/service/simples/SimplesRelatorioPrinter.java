package com.ats.relatorio.service.simples;

import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;

import java.io.OutputStream;

/**
 * Responsável por gerar a saída do relatório especificado e medificar as
 * informações necessárias para gerar a saída esperada.
 * 
 * @param <Filtro>
 *            filtro utilizado para carregar os dados para impressão do relatório
 */
public interface SimplesRelatorioPrinter<Filtro> {

	/**
	 * Imprime o relatório especificado
	 * 
	 * @param formato
	 *            formato de relatório a ser gerado
	 * @param rel
	 *            relatório de origem
	 * @param filtro
	 *            filtro com as informações necessárias para gerar o relatório
	 * @param opcoes
	 *            opção adicional com alguns parâmetros pré-definidos para o
	 *            relatório
	 * @param dados
	 *            dados para geração do relatório. Esses dados são obtidos pelo
	 *            {@link SimplesRelatorioService}.
	 * @param out
	 *            saída do relatório gerado
	 */
	void imprime(FormatoRelatorio formato, Relatorio rel, Filtro filtro, OpcaoAdicional opcoes,
			DadosRelatorioSimples dados, OutputStream out);

	/**
	 * Retorna o mime type do relatório a ser exportado para o formato
	 * indicado.
	 * 
	 * @param relatorio
	 *            relatório a ser exportado
	 * @param formatoRelatorio
	 *            formato de exportação do relatório
	 * @return mime type do relatório
	 */
	String getMimeRelatorio(Relatorio relatorio, FormatoRelatorio formatoRelatorio);

	/**
	 * Retorna o formato (extensão do arquivo) do relatório.
	 * 
	 * @param formato
	 *            formato de relatório selecionado
	 * @param relatorio
	 *            relatório a ser exportado
	 * @return formato do relatório
	 */
	String getFormatoRelatorio(String formato, Relatorio relatorio);
}
