/*
 * Prints a Layout and its data to an output stream by looking up a LayoutExporter in an injected
 * map keyed by format name. Each imprimePara method passes a fixed key (CSV, HTML, PDF, RTF, TXT,
 * XLS or XML) to imprime, so the map must use exactly those strings for the shortcuts to find an
 * exporter. The MIME and format helpers work from the format value alone.
 */
package com.ats.relatorio.dinamico.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.dinamico.Layout;
import com.ats.relatorio.dinamico.LayoutExporter;
import com.ats.relatorio.dinamico.LayoutPrinter;
import com.ats.relatorio.exception.ReportGenerationException;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.util.ReportFileUtil;

import java.io.OutputStream;
import java.util.Collection;
import java.util.Map;

/** Imprimidor padrão para relatórios dinâmicos simples. */
public class LayoutPrinterImpl implements LayoutPrinter {

	/**
	 * Set through setExporters and null until then. getExporters throws rather than returning
	 * null.
	 */
	private Map<String, LayoutExporter> exporters;

	public void imprimeParaCSV(final Layout lay, final OpcaoAdicional opcoes, final Collection dados, final OutputStream out) {
		imprime("CSV", lay, opcoes, dados, out);
	}

	public void imprimeParaHTML(final Layout lay, final OpcaoAdicional opcoes, final Collection dados, final OutputStream out) {
		imprime("HTML", lay, opcoes, dados, out);
	}

	public void imprimeParaPDF(final Layout lay, final OpcaoAdicional opcoes, final Collection dados, final OutputStream out) {
		imprime("PDF", lay, opcoes, dados, out);
	}

	public void imprimeParaRTF(final Layout lay, final OpcaoAdicional opcoes, final Collection dados, final OutputStream out) {
		imprime("RTF", lay, opcoes, dados, out);
	}

	public void imprimeParaTXT(final Layout lay, final OpcaoAdicional opcoes, final Collection dados, final OutputStream out) {
		imprime("TXT", lay, opcoes, dados, out);
	}

	public void imprimeParaXLS(final Layout lay, final OpcaoAdicional opcoes, final Collection dados, final OutputStream out) {
		imprime("XLS", lay, opcoes, dados, out);
	}

	public void imprimeParaXML(final Layout lay, final OpcaoAdicional opcoes, final Collection dados, final OutputStream out) {
		imprime("XML", lay, opcoes, dados, out);
	}

	public Map<String, LayoutExporter> getExporters() {
		if (exporters == null) {
			throw new ConfigurationException("Exportadores não definidos.");
		}
		return exporters;
	}

	public void setExporters(final Map<String, LayoutExporter> exporters) {
		this.exporters = exporters;
	}

	/** {@inheritDoc} */
	@Override
	public void imprime(final String formato, final Layout lay, final OpcaoAdicional opcoes, final Collection dados, final OutputStream out) {
		// An unknown format, or one mapped to null, throws ReportGenerationException before
		// anything is written to out. Otherwise the selected exporter alone produces the output.
		final LayoutExporter exporter = getExporters().get(formato);
		if (exporter == null) {
			throw new ReportGenerationException("Não há nenhum exportador configurado para o formato " + formato);
		}
		exporter.exporta(lay, opcoes, dados, out);
	}

	/** {@inheritDoc} */
	@Override
	public String getMimeRelatorio(Relatorio relatorio, FormatoRelatorio formatoRelatorio) {
		// The report itself is not consulted; the MIME type depends only on the format.
		return ReportFileUtil.getMime(formatoRelatorio);
	}

	/** {@inheritDoc} */
	@Override
	public String getFormatoRelatorio(String formato, Relatorio relatorio) {
		// The string must match a FormatoRelatorio constant name exactly. The result is that
		// constant's toString.
		FormatoRelatorio formatoRelatorio = FormatoRelatorio.valueOf(formato);
		return formatoRelatorio != null ? formatoRelatorio.toString() : "";
	}

}
