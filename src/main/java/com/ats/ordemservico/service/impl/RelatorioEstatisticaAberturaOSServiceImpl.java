/*
 * Builds the service-order opening statistics report, with rows taken from the filter's getDados
 * through listaDados. The summary figures come from the same filter and are passed as report
 * parameters: worst and best day, total count, total value and days in the period. This class
 * computes none of them and reads them as the filter holds them. Header fields come from the
 * injected AcessoService, whose getter throws ConfigurationException when it is unset.
 */
package com.ats.ordemservico.service.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.ordemservico.model.pojo.auxiliar.EstatisticaAberturaOSAuxiliar;
import com.ats.ordemservico.model.pojo.filtro.EstatisticaAberturaOSFilter;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.impl.AbstractCollectionSimplesRelatorioService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioEstatisticaAberturaOSServiceImpl<Filter extends EstatisticaAberturaOSFilter, Pojo extends EstatisticaAberturaOSAuxiliar> extends AbstractCollectionSimplesRelatorioService<Filter, Pojo> {

	private AcessoService<Permissao> acessoService;

	@SuppressWarnings("unchecked")
	@Override
	protected Collection<Pojo> listaDados(Relatorio rel, Filter filtro) {
		// Unchecked re-typing of the filter's rows, in which no element is checked against Pojo.
		return (Collection<Pojo>) (Collection<?>) filtro.getDados();
	}	
	
	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, Filter filtro) {
		Collection<Pojo> dados = listaDados(rel,filtro);
		DadosRelatorioSimples dadosRelatorio = null;
		// An empty row list yields null, and in that case the summary parameters and the access
		// service are never read.
		if(dados.size() > 0) {
			dadosRelatorio = new DadosRelatorioSimples(new JRBeanCollectionDataSource(dados), new MapBuilder()
					.put("empresa",getAcessoService().getFilial().getNome())
					.put("data", DateUtil.dataHoraParaString(new Date()))
					.put("usuario", getAcessoService().getUsuario().getNome())
					.put("piorDia", filtro.getPiorDia())
					.put("melhorDia", filtro.getMelhorDia())
					.put("qtdTotal", filtro.getQtdTotalOS())
					.put("valorTotal", filtro.getValorTotalOS())
					.put("diasPeriodo",  filtro.getDiasPeriodo())
					.getMap());
		}
		return dadosRelatorio;
	}

	@Override
	public Collection<Relatorio> listaRelatorios(String nomeView) {
		// nomeView is ignored, and the one returned Relatorio uses the same name for the main and
		// Excel templates.
		Collection<Relatorio> colecao = new ArrayList<Relatorio>();
		Relatorio rel = new Relatorio();
		rel.setNomeModelo("relatorioEstatisticaAberturaOS");
		rel.setNomeModeloExcel("relatorioEstatisticaAberturaOS");
		rel.setTitulo("RELATÓRIO DE ESTATÍSTICA DE ABERTURA DE OS");
		colecao.add(rel);
		return colecao;
	}
	
	/* **************************************
	 * 	  GETTERS E SETTERS  
	 * *************************************/
	
	public AcessoService<Permissao> getAcessoService() {
		if(acessoService == null) {
			throw new ConfigurationException("AcessoService não foi configurado.");
		}
		return acessoService;
	}
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}	
}
