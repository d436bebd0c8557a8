/*
 * Printer that picks another printer by report format and forwards every call to it unchanged. The
 * format-to-printer map is set through setDelegados, and each method looks up its delegate at call
 * time, so the map must be configured before use and hold an entry for each format requested.
 */
package com.ats.relatorio.service.simples.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.SimplesRelatorioPrinter;

import java.io.OutputStream;
import java.util.Map;

public class DelegatingSimplesRelatorioPrinterImpl<Filtro> implements SimplesRelatorioPrinter<Filtro> {

	/**
	 * Keyed by report format; the value is the printer that does the real work for that format.
	 */
	private Map<FormatoRelatorio, SimplesRelatorioPrinter<Filtro>> delegados;

	/* (non-Javadoc)
	 * @see com.ats.relatorio.service.simples.SimplesRelatorioPrinter#imprime(com.ats.relatorio.dinamico.FormatoRelatorio, com.ats.relatorio.model.pojo.Relatorio, java.lang.Object, com.ats.relatorio.dinamico.impl.OpcaoAdicional, com.ats.relatorio.model.pojo.DadosRelatorioSimples, java.io.OutputStream)
	 */
	@Override
	public void imprime(FormatoRelatorio formato, Relatorio rel, Filtro filtro, OpcaoAdicional opcoes,
			DadosRelatorioSimples dados, OutputStream out) {
		SimplesRelatorioPrinter<Filtro> delegate = getDelegados().get(formato);
		// All arguments, including the format, are passed on as received.
		delegate.imprime(formato, rel, filtro, opcoes, dados, out);
	}

	/* (non-Javadoc)
	 * @see com.ats.relatorio.service.simples.SimplesRelatorioPrinter#getMimeRelatorio(com.ats.relatorio.model.pojo.Relatorio, com.ats.relatorio.dinamico.FormatoRelatorio)
	 */
	@Override
	public String getMimeRelatorio(Relatorio relatorio, FormatoRelatorio formatoRelatorio) {
		SimplesRelatorioPrinter<Filtro> delegate = getDelegados().get(formatoRelatorio);
		return delegate.getMimeRelatorio(relatorio, formatoRelatorio);
	}

	/* (non-Javadoc)
	 * @see com.ats.relatorio.service.simples.SimplesRelatorioPrinter#getFormatoRelatorio(java.lang.String, com.ats.relatorio.model.pojo.Relatorio)
	 */
	@Override
	public String getFormatoRelatorio(String formato, Relatorio relatorio) {
		// The format arrives as a string, so it is turned into the enum constant before the
		// lookup, while the delegate still gets the original string.
		SimplesRelatorioPrinter<Filtro> delegate = getDelegados().get(FormatoRelatorio.valueOf(formato));
		return delegate.getFormatoRelatorio(formato, relatorio);
	}

	/**
	 * Fails with a configuration error when no map was set, rather than returning null to the
	 * callers above.
	 */
	public Map<FormatoRelatorio, SimplesRelatorioPrinter<Filtro>> getDelegados() {
		if (delegados == null) {
			throw new ConfigurationException("Serviços delegados não informados.");
		}
		return delegados;
	}

	public void setDelegados(Map<FormatoRelatorio, SimplesRelatorioPrinter<Filtro>> delegados) {
		this.delegados = delegados;
	}

}
