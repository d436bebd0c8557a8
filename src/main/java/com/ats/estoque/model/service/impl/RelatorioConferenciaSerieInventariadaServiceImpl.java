/*
 * Builds the data source for the report that checks inventoried serial numbers. It takes its rows
 * from the filter and the branch and user name from the access service, and lists that single
 * report with the same template for screen and spreadsheet.
 */
package com.ats.estoque.model.service.impl;

import com.ats.estoque.model.pojo.filtro.ConferenciaSerieInventariadaFilter;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioConferenciaSerieInventariadaServiceImpl implements
		SimplesRelatorioService<ConferenciaSerieInventariadaFilter>
{
	
	/**
	 * Raw type, used only for the current branch and user.
	 */
	private AcessoService acessoService;
	
	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel,
			ConferenciaSerieInventariadaFilter filtro)
	{
		DadosRelatorioSimples dadosRelatorio = null;
		
//		Dados para o rodape
		if (!NullUtil.isEmpty(filtro.getDados()))
		{
			// Built only when the filter has rows; otherwise null is returned. The checked branch
			// appears as code and name, so code 3 and name Centro give "3 - Centro".
			dadosRelatorio =  new DadosRelatorioSimples(
					new JRBeanCollectionDataSource(filtro.getDados()), 
					new MapBuilder()
					.put("empresa",this.getAcessoService().getFilial().getNome())
					.put("data",DateUtil.dataHoraParaString(new Date()))
					.put("usuario",this.getAcessoService().getUsuario().getNome())
					.put("filialConferida", filtro.getFilialConferida().getCodigoFilial()+" - "+filtro.getFilialConferida().getNome())
					.getMap());
		}
		
		return dadosRelatorio;
	}

	@Override
	public Collection listaRelatorios(String nomeView)
	{
		Collection colecao = new ArrayList();
		Relatorio rel = new Relatorio();
		
		rel.setNomeModelo("conferenciaseriesinventariadas");
		rel.setNomeModeloExcel("conferenciaseriesinventariadas");
		rel.setTitulo("CONFERÊNCIA DE SÉRIES INVENTARIADAS");
		
		colecao.add(rel);
		
		return colecao;
	}

	/**
	 * No null check here, so an unset access service fails inside montaDataSource.
	 */
	public AcessoService getAcessoService()
	{
		return this.acessoService;
	}

	public void setAcessoService(AcessoService acessoService)
	{
		this.acessoService = acessoService;
	}

}
