/*
 * Generates a simple report in two timed steps. First the report service builds the data source
 * for a report and filter. Then the printer writes that data in the requested format to the
 * caller's stream. Listing reports and resolving the MIME type or format are passed straight to
 * the service or the printer. Both collaborators are injected through setters, and their getters
 * throw ConfigurationException when unset, so a missing one fails at first use. Any failure while
 * printing goes through trataExcecaoImpressao, which by default rethrows it as a FacadeException.
 */
package com.ats.relatorio.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.FacadeException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.StringUtil;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.SimplesRelatorioPrinter;
import com.ats.relatorio.service.simples.SimplesRelatorioService;
import com.newrelic.api.agent.Trace;

import java.io.OutputStream;
import java.io.Serializable;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StopWatch;

public class SimplesRelatorioFacadeImpl<Filtro extends Serializable> extends AbstractRelatorioFacade<Relatorio, Filtro> {
	private static final Logger logger = LoggerFactory.getLogger(SimplesRelatorioFacadeImpl.class);

	private SimplesRelatorioPrinter<Filtro> simplesRelatorioPrinter;
	private SimplesRelatorioService<Filtro> simplesRelatorioService;

	@Trace
	@Override
	public void imprime(Relatorio rel, Filtro filtro, FormatoRelatorio formato, OpcaoAdicional opcoes, OutputStream out) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em imprime({}, {}, {}, {}, {})", rel, filtro, formato, opcoes, out);
		}

		logger.info("Iniciando a geração do relatório {}", rel);
		// The watch name uses StringUtil.coalesce over nome, título and nomeModelo. When rel is
		// null, string concatenation appends the text null, so a null report does not fail here.
		StopWatch sw = new StopWatch("Geração do relatório " + (rel == null ? null : StringUtil.coalesce(rel.getNome(), rel.getTitulo(), rel.getNomeModelo())));
		try {
			sw.start("Listagem dos dados do relatório...");
			DadosRelatorioSimples dados = getSimplesRelatorioService().montaDataSource(rel, filtro);
			logger.debug("Dados listados.");
			sw.stop();

			// This check sits inside the try, so the ValidationException is caught below and
			// reaches the caller wrapped by trataExcecaoImpressao, not as itself.
			if (dados == null) {
				throw new ValidationException("Não há dados para serem impressos.");
			}

			sw.start("Geração da saída do relatório...");
			getSimplesRelatorioPrinter().imprime(formato, rel, filtro, opcoes, dados, out);
			logger.debug("Saída gerada.");
			sw.stop();
		} catch (final Throwable e) {
			trataExcecaoImpressao(e);
		} finally {
			// Runs on both success and failure, so the timing of each finished step is logged at
			// debug level either way.
			logger.debug(sw.prettyPrint());
		}
	}
	
	/**
	 * Overridable hook. The default turns the throwable into messages through the inherited
	 * translator and throws, so imprime does not return normally after a failure unless a subclass
	 * changes this.
	 */
	protected void trataExcecaoImpressao(Throwable e) {
		throw new FacadeException(getTranslator().toStringArray(e), e);
	}

	@Override
	public Collection<Relatorio> listaRelatorios(String nomeView) {
		logger.debug("Entrando em listaRelatorios({})", nomeView);
		return getSimplesRelatorioService().listaRelatorios(nomeView);
	}

	public SimplesRelatorioPrinter<Filtro> getSimplesRelatorioPrinter() {
		if (simplesRelatorioPrinter == null) {
			throw new ConfigurationException("Serviço de impressão do relatório não informado.");
		}
		return simplesRelatorioPrinter;
	}

	public void setSimplesRelatorioPrinter(SimplesRelatorioPrinter<Filtro> simplesRelatorioPrinter) {
		this.simplesRelatorioPrinter = simplesRelatorioPrinter;
	}

	public SimplesRelatorioService<Filtro> getSimplesRelatorioService() {
		if (simplesRelatorioService == null) {
			throw new ConfigurationException("Serviço de relatório não informado.");
		}
		return simplesRelatorioService;
	}

	public void setSimplesRelatorioService(SimplesRelatorioService<Filtro> simplesRelatorioService) {
		this.simplesRelatorioService = simplesRelatorioService;
	}

	@Override
	public String getMimeRelatorio(Relatorio relatorio, FormatoRelatorio formatoRelatorio) {
		return getSimplesRelatorioPrinter().getMimeRelatorio(relatorio, formatoRelatorio);
	}

	@Override
	public String getFormatoRelatorio(String formato, Relatorio relatorio) {
		return getSimplesRelatorioPrinter().getFormatoRelatorio(formato, relatorio);
	}
}
