/*
 * Fills the expedition-control query report from the rows the filter carries, in a bean data
 * source. Beside the usual branch, timestamp and user header, it passes the filter itself and
 * helper references to the template as parameters. Unlike the sibling services, montaDataSource
 * builds a data source even when the row list is empty. getAcessoService returns the field as it
 * is, with no ConfigurationException when the field is unset.
 */
package com.ats.ordemservico.service.impl;

import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.ordemservico.model.pojo.filtro.ControleExpedicaoFilter;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioConsultaControleExpedicaoServiceImpl<Filtro extends ControleExpedicaoFilter> implements SimplesRelatorioService<Filtro>{
	
	private AcessoService<Permissao> acessoService;
	
	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, Filtro filtro) {
		
		// The whole filter goes in as "filtro", so the template can read any of its fields, and
		// "enumUtil" carries the EnumUtil class object rather than a value. "periodo" joins the
		// formatted start and end dates with " a ", so the filter's period must be non-null.
		DadosRelatorioSimples dadosRelatorio = new DadosRelatorioSimples(new JRBeanCollectionDataSource(filtro.getDados()), new MapBuilder()
				.put("empresa",getAcessoService().getFilial().getNome())
				.put("data", DateUtil.dataHoraParaString(new Date()))
				.put("usuario", getAcessoService().getUsuario().getNome()) 
				.put("filtro", filtro)
				.put("periodo", DateUtil.dataParaString(filtro.getPeriodo().getDataInicio())+" a "+DateUtil.dataParaString(filtro.getPeriodo().getDataFinal()))
				.put("enumUtil", EnumUtil.class)
				.getMap());
		return dadosRelatorio;
	}

	public Collection<Relatorio> listaRelatorios(String nomeView) {
		Collection<Relatorio> colecao = new ArrayList<Relatorio>();
		Relatorio rel = new Relatorio();
		rel.setNomeModelo("relatorioConsultaControleExpedicao");
		rel.setNomeModeloExcel("relatorioConsultaControleExpedicao");
		rel.setTitulo("RELATÓRIO DE CONTROLE DE EXPEDIÇÃO");
		colecao.add(rel);
		return colecao;
	}
	
	/* **************************************
	 * 	  GETTERS E SETTERS  
	 * *************************************/	
	
	public AcessoService<Permissao> getAcessoService() {
		return acessoService;
	}
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
}
