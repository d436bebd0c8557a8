/*
 * Routes report data building by the filter's item type. `SERVICO` goes to the NFS-e report
 * service, and every other value goes to the DANFE product service. The list of report templates
 * always comes from the product service. Both services are injected by setters, and their getters
 * throw `ConfigurationException` when unset.
 */
package com.ats.jnfe.danfe.service.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.jnfe.danfe.pojo.filter.DanfeFilter;
import com.ats.jnfe.danfe.service.DanfeRelatorioService;
import com.ats.nfse.service.impressao.NfseRelatorioService;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

import java.util.Collection;

/**
 * Implementação do serviço para manter métodos para gerar dados para relatório.
 * 
 */
public class DanfeDelegateRelatorioServiceImpl<Filtro extends DanfeFilter> implements SimplesRelatorioService<Filtro> {

	private DanfeRelatorioService relatorioProdutoService;
	private NfseRelatorioService relatorioServicoService;

	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, Filtro filtro) {

		// Switching on a null enum throws `NullPointerException`, so the filter must carry an item
		// type before this is called.
		switch (filtro.getTipoItemNotaEletronica()) {
			case SERVICO:
				return getRelatorioServicoService().montaDataSource(rel, filtro);

			// `default` catches every type other than `SERVICO`, so any new enum value is printed
			// as a product DANFE.
			default:
				return getRelatorioProdutoService().montaDataSource(rel, filtro);
		}
	}

	@Override
	public Collection<Relatorio> listaRelatorios(String nomeView) {
		// Only the product service is asked for templates, so the service-side report list is
		// never offered here.
		return getRelatorioProdutoService().listaRelatorios(nomeView);
	}

	/*====================================================================
	  Getters e setters
	 *==================================================================*/

	public DanfeRelatorioService getRelatorioProdutoService() {
		if (this.relatorioProdutoService == null) {
			throw new ConfigurationException("Serviço impressão danfe produto não informado.");
		}
		return relatorioProdutoService;
	}

	public void setRelatorioProdutoService(DanfeRelatorioService simplesRelatorioProdutoService) {
		this.relatorioProdutoService = simplesRelatorioProdutoService;
	}

	public NfseRelatorioService getRelatorioServicoService() {
		if (this.relatorioServicoService == null) {
			throw new ConfigurationException("Serviço impressão danfe serviço não informado.");
		}
		return relatorioServicoService;
	}

	public void setRelatorioServicoService(NfseRelatorioService simplesRelatorioServicoService) {
		this.relatorioServicoService = simplesRelatorioServicoService;
	}
}
