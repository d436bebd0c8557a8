/*
 * Implements return-file handling as a thin pass-through to an injected
 * ProcessamentoRetornoService typed to ArquivoRetornoFilter. The facade keeps no state of its own:
 * the processed-titles report lives in the service, so a getTitulosProcessados after
 * processarArquivo returns what the service recorded.
 */
package com.ats.cobrancaeletronica.facade.impl;

import com.ats.cobrancaeletronica.facade.ArquivoRetornoFacade;
import com.ats.cobrancaeletronica.model.pojo.auxiliar.RelatorioTitulosProcessadosFilter;
import com.ats.cobrancaeletronica.model.pojo.filtro.ArquivoRetornoFilter;
import com.ats.cobrancaeletronica.service.ProcessamentoRetornoService;
import com.ats.framework.exception.ConfigurationException;

public class ArquivoRetornoFacadeImpl implements ArquivoRetornoFacade {

	/**
	 * Set by the setter; each operation reads it through the getter so an unset service raises
	 * ConfigurationException.
	 */
	private ProcessamentoRetornoService<ArquivoRetornoFilter> processamentoRetornoService;
	
	@Override
	public boolean processarArquivo(ArquivoRetornoFilter filtro) {
		return getProcessamentoRetornoService().processarArquivo(filtro);
	}

	/**
	 * Both report accessors delegate to the service, so facades sharing one service instance share
	 * the same report.
	 */
	@Override
	public RelatorioTitulosProcessadosFilter getTitulosProcessados() {
		return getProcessamentoRetornoService().getTitulosProcessados();
	}

	@Override
	public void setTitulosProcessados(RelatorioTitulosProcessadosFilter titulos) {
		getProcessamentoRetornoService().setTitulosProcessados(titulos);
	}

	public void setProcessamentoRetornoService(ProcessamentoRetornoService<ArquivoRetornoFilter> processamentoRetornoService) {
		this.processamentoRetornoService = processamentoRetornoService;
	}

	/**
	 * Throws ConfigurationException when the service was never injected; otherwise returns it
	 * unchanged.
	 */
	public ProcessamentoRetornoService<ArquivoRetornoFilter> getProcessamentoRetornoService() {
		if (processamentoRetornoService == null) {
			throw new ConfigurationException("Serviços de processamento de arquivo de retorno não informado.");
		}
		return processamentoRetornoService;
	}
	
}
