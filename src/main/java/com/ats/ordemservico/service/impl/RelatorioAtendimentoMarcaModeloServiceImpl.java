/*
 * Builds the JasperReports input for the attendance-by-brand/model report from rows the filter
 * already holds. montaDataSource pulls the rows through listaDados and wraps them in a bean data
 * source. It adds header parameters for the branch name, the current timestamp and the user name,
 * read from the injected AcessoService. listaRelatorios describes the one template this service
 * offers. The access service must be set through setAcessoService before a non-empty report is
 * built.
 */
package com.ats.ordemservico.service.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.ordemservico.model.pojo.auxiliar.AtendimentoMarcaAuxiliar;
import com.ats.ordemservico.model.pojo.auxiliar.AtendimentoModeloAuxiliar;
import com.ats.ordemservico.model.pojo.filtro.AtendimentoMarcaModeloFilter;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.impl.AbstractCollectionSimplesRelatorioService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioAtendimentoMarcaModeloServiceImpl<Filter extends AtendimentoMarcaModeloFilter, Pojo extends MestreDetalhe<AtendimentoMarcaAuxiliar, AtendimentoModeloAuxiliar>> extends AbstractCollectionSimplesRelatorioService<Filter, Pojo> {

	private AcessoService<Permissao> acessoService;

	@SuppressWarnings("unchecked")
	@Override
	protected Collection<Pojo> listaDados(Relatorio rel, Filter filtro) {
		// The filter's getDados result is re-typed through Collection<?> without checking any
		// element, so rows of another type are not rejected here.
		return (Collection<Pojo>) (Collection<?>) filtro.getDados();
	}
	
	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, Filter filtro) {
		Collection<Pojo> dados = listaDados(rel,filtro);
		DadosRelatorioSimples dadosRelatorio = null;
		// With no rows the method returns null and never touches the access service, so an unset
		// service goes unnoticed for empty reports.
		if(dados.size() > 0) {
			dadosRelatorio = new DadosRelatorioSimples(new JRBeanCollectionDataSource(dados), new MapBuilder()
					.put("empresa",getAcessoService().getFilial().getNome())
					.put("data", DateUtil.dataHoraParaString(new Date()))
					.put("usuario", getAcessoService().getUsuario().getNome())
					.getMap());
		}
		return dadosRelatorio;
	}
	
	@Override
	public Collection<Relatorio> listaRelatorios(String nomeView) {
		// nomeView is not read, and the same template name goes into both nomeModelo and
		// nomeModeloExcel.
		Collection<Relatorio> colecao = new ArrayList<Relatorio>();
		Relatorio rel = new Relatorio();
		rel.setNomeModelo("relatorioAtendimentoMarcaModelo");
		rel.setNomeModeloExcel("relatorioAtendimentoMarcaModelo");
		rel.setTitulo("RELATÓRIO DE MAPA DE ATENDIMENTO POR MARCA/VEÍCULO");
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
