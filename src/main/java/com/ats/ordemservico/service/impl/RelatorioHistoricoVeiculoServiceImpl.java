/*
 * Builds the vehicle history report, whose rows are service orders taken from the filter's
 * getDados. montaDataSource wraps them in a bean data source, with the branch name, the current
 * timestamp and the user name as header parameters. It returns null when there are no orders. The
 * access service comes through setAcessoService, and its getter throws ConfigurationException if
 * it was never set.
 */
package com.ats.ordemservico.service.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.filtro.HistoricoVeiculoFilter;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.impl.AbstractCollectionSimplesRelatorioService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioHistoricoVeiculoServiceImpl<Filter extends HistoricoVeiculoFilter, Pojo extends OrdemServico> extends AbstractCollectionSimplesRelatorioService<Filter, Pojo> {

	private AcessoService<Permissao> acessoService;

	@SuppressWarnings("unchecked")
	@Override
	protected Collection<Pojo> listaDados(Relatorio rel, Filter filtro) {
		// Unchecked cast that re-types the rows to Pojo without inspecting them.
		return (Collection<Pojo>) (Collection<?>) filtro.getDados();
	}
	
	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, Filter filtro) {
		Collection<Pojo> dados = listaDados(rel,filtro);
		DadosRelatorioSimples dadosRelatorio = null;
		// Header values are read only inside this branch, so an empty history needs no access
		// service.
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
		// Returns one Relatorio; nomeView is not used, and the same name is set for the main and
		// Excel templates.
		Collection<Relatorio> colecao = new ArrayList<Relatorio>();
		Relatorio rel = new Relatorio();
		rel.setNomeModelo("relatorioHistoricoVeiculo");
		rel.setNomeModeloExcel("relatorioHistoricoVeiculo");
		rel.setTitulo("RELATÓRIO DE HISTÓRICO DO VEÍCULO");
		colecao.add(rel);
		return colecao;
	}
	
	/* **************************************
	 * 	  GETTERS E SETTERS  
	 * *************************************/
	
	public AcessoService<Permissao> getAcessoService() {
		// Called twice per non-empty report, once for the branch and once for the user.
		if(acessoService == null) {
			throw new ConfigurationException("AcessoService não foi configurado.");
		}
		return acessoService;
	}
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
}
