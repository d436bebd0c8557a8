/*
 * Builds the periodic review and parts replacement report from rows the filter already holds.
 * listaDados hands over those master-detail rows, and montaDataSource wraps them in a Jasper bean
 * data source with a header parameter map. The header needs acessoService for the branch and user
 * names, and getAcessoService throws ConfigurationException if it was never set.
 */
package com.ats.ordemservico.service.impl;

import com.ats.basico.model.util.TelefoneUtil;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.ordemservico.model.pojo.auxiliar.RevisaoPeriodicaDetalhe;
import com.ats.ordemservico.model.pojo.auxiliar.RevisaoPeriodicaMestre;
import com.ats.ordemservico.model.pojo.filtro.RevisaoPeriodicaFilter;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.impl.AbstractCollectionSimplesRelatorioService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioRevisaoPeriodicaServiceImpl<Filter extends RevisaoPeriodicaFilter, Pojo extends MestreDetalhe<RevisaoPeriodicaMestre, RevisaoPeriodicaDetalhe>> extends AbstractCollectionSimplesRelatorioService<Filter, Pojo> {
	
	private AcessoService<Permissao> acessoService;
	
	/**
	 * The double cast through the raw Collection turns the filter's row list into the Pojo type
	 * without checking element types. Any mismatch shows up only later, when the template reads
	 * the beans.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected Collection<Pojo> listaDados(Relatorio rel, Filter filtro) {
		return (Collection<Pojo>) (Collection) filtro.getDados();
	}
	
	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, Filter filtro) {
		
		Collection<Pojo> dados = listaDados(rel, filtro);
		DadosRelatorioSimples dadosRelatorio = null;
		
		// With no rows, the method returns null instead of an empty data source.
		if (dados.size() > 0) {
			// TelefoneUtil is passed as a class so the template can call its static helpers.
			dadosRelatorio = 
					new DadosRelatorioSimples(new JRBeanCollectionDataSource(dados), 
					new MapBuilder()
					.put("empresa", getAcessoService().getFilial().getNome())
					.put("data", DateUtil.dataHoraParaString(new Date()))
					.put("usuario", getAcessoService().getUsuario().getNome())
					.put("telefoneUtil", TelefoneUtil.class)
					.getMap());
		}
		
		return dadosRelatorio;
	}

	@Override
	public Collection<Relatorio> listaRelatorios(String nomeView) {
		Collection<Relatorio> colecao = new ArrayList<Relatorio>();
		
		Relatorio rel = new Relatorio();
		// The same template name serves both regular and Excel output.
		rel.setNomeModelo("relatorioRevisaoPeriodica");
		rel.setNomeModeloExcel("relatorioRevisaoPeriodica");
		rel.setTitulo("RELATÓRIO DE REVISÃO PERIÓDICA E TROCA DE PEÇAS");
		
		colecao.add(rel);
		return colecao;
	}
	
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("AcessoService não foi configurado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
}
