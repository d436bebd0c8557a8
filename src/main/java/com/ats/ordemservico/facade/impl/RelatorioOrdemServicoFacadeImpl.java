/*
 * Lists and prints service-order reports. listaRelatorios and data gathering go to the injected
 * ImpressaoOrdemServicoDelegationService, while rendering uses the inherited simple report
 * printer. imprime times its two phases, building the data source and writing the output to the
 * given stream, with a StopWatch. It passes any Throwable to trataExcecaoImpressao and logs the
 * timings at debug level in a finally block.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.StringUtil;
import com.ats.ordemservico.facade.RelatorioOrdemServicoFacade;
import com.ats.ordemservico.model.pojo.filtro.RelatorioOrdemServicoFilter;
import com.ats.ordemservico.service.impl.ImpressaoOrdemServicoDelegationService;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.facade.impl.SimplesRelatorioFacadeImpl;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;

import java.io.OutputStream;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StopWatch;

public class RelatorioOrdemServicoFacadeImpl<Filtro extends RelatorioOrdemServicoFilter> extends SimplesRelatorioFacadeImpl<Filtro>
implements RelatorioOrdemServicoFacade{

	private static final Logger logger = LoggerFactory.getLogger(RelatorioOrdemServicoFacadeImpl.class);
	private ImpressaoOrdemServicoDelegationService relatorioOrdemServicoDelegation;

	@Override
	public Collection<Relatorio> listaRelatorios(RelatorioOrdemServicoFilter filtro, String nomeView){
		return getRelatorioOrdemServicoDelegation().listaRelatorios(filtro, nomeView);
	}

	@Override
	public void imprime(Relatorio rel, Filtro filtro, FormatoRelatorio formato, OpcaoAdicional opcoes, OutputStream out) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em imprime({}, {}, {}, {}, {})", rel, filtro, formato, opcoes, out);
		}

		// The label falls back through nome, titulo and nomeModelo via StringUtil.coalesce; with a
		// null rel, string concatenation puts the text null in the name instead of failing.
		StopWatch sw = new StopWatch("Geração do relatório " + (rel == null ? null : StringUtil.coalesce(rel.getNome(), rel.getTitulo(), rel.getNomeModelo())));

		try {
			sw.start("Listagem dos dados do relatório...");
			DadosRelatorioSimples dados = getRelatorioOrdemServicoDelegation().montaDataSource(rel, filtro);
			sw.stop();

			sw.start("Geração da saída do relatório...");
			getSimplesRelatorioPrinter().imprime(formato, rel, filtro, opcoes, dados, out);
			sw.stop();
		} catch (Throwable e) {
			trataExcecaoImpressao(e);
		} finally {
			logger.debug(sw.prettyPrint());
		}
	}

	public ImpressaoOrdemServicoDelegationService getRelatorioOrdemServicoDelegation() {
		if (relatorioOrdemServicoDelegation == null) {
			throw new ConfigurationException("Serviço de impressão da ordem de serviço não configurado corretamente.");
		}
		return relatorioOrdemServicoDelegation;
	}

	public void setRelatorioOrdemServicoDelegation(ImpressaoOrdemServicoDelegationService simplesRelatorioService) {
		this.relatorioOrdemServicoDelegation = simplesRelatorioService;
	}
}
