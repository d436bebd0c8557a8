/*
 * Prints a single expedition-control document, where the ImpressaoControleExpedicao passed as the
 * filter is itself the report's row. montaDataSource wraps it in a list for a bean data source. It
 * adds the branch name, the timestamp and the user name from the injected AcessoService as header
 * parameters, so setAcessoService must run first.
 */
package com.ats.ordemservico.service.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.ordemservico.model.pojo.auxiliar.ImpressaoControleExpedicao;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioControleExpedicaoServiceImpl implements SimplesRelatorioService<ImpressaoControleExpedicao> {

	private AcessoService<Permissao> acessoService;


	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, ImpressaoControleExpedicao filtro) {
		// CollectionUtil.listOf turns the single object into the collection the bean data source
		// needs, so the template reads the filter's own properties as its row.
		DadosRelatorioSimples dadosRelatorio = new DadosRelatorioSimples(new JRBeanCollectionDataSource(CollectionUtil.listOf(filtro)), new MapBuilder()
				.put("empresa",getAcessoService().getFilial().getNome())
				.put("data", DateUtil.dataHoraParaString(new Date()))
				.put("usuario", getAcessoService().getUsuario().getNome())
				.getMap());
		return dadosRelatorio;
	}

	/**
	 * nomeView is ignored, and only the main template name is set here; no Excel template name is
	 * given.
	 */
	public Collection<Relatorio> listaRelatorios(String nomeView) {
		Collection<Relatorio> colecao = new ArrayList<Relatorio>();
		Relatorio rel = new Relatorio();
		rel.setNomeModelo("relatorioControleExpedicao");
		rel.setTitulo("CONTROLE DE EXPEDIÇÃO");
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
