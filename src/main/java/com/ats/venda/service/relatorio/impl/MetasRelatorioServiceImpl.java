/*
 * Prepares Jasper input for the goals (metas) report. The filter's already loaded rows become a
 * JRBeanCollectionDataSource. A parameter map adds the branch name, current date and time, user
 * name, the period keys used as columns, the EnumUtil class and the filter itself. listaRelatorios
 * always offers the single relatorioMetas template, using the same name for the Excel model.
 */
package com.ats.venda.service.relatorio.impl;

import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.venda.model.pojo.filtro.ConsultaMetasFilter;
import com.ats.venda.service.relatorio.MetasRelatorioService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class MetasRelatorioServiceImpl<Filtro extends ConsultaMetasFilter> implements MetasRelatorioService<Filtro> {

	/**
	 * Provides the current branch and user; there is no null check, so it must be injected
	 * whenever the filter carries data.
	 */
	private AcessoService<Permissao> acessoService;

	@Override
	public DadosRelatorioSimples montaDataSource(final Relatorio rel, final Filtro filtro) {
		
		DadosRelatorioSimples dadosRelatorio = null;
		// Null or empty data yields null rather than an empty report, so callers must check the
		// result.
		if (filtro.getDados() != null && filtro.getDados().size() > 0) {			
			dadosRelatorio = new DadosRelatorioSimples(new JRBeanCollectionDataSource(filtro.getDados()), new MapBuilder()
					.put("empresa", getAcessoService().getFilial().getNome())
					.put("data", DateUtil.dataHoraParaString(new Date()))
					.put("usuario", getAcessoService().getUsuario().getNome())
					.put("chavesColunas", filtro.getPeriodos())
					.put("enumUtil", EnumUtil.class)
					.put("filtro", filtro).getMap());
		}
		return dadosRelatorio;
	}	
	
	@Override
	public Collection<Relatorio> listaRelatorios(String nomeView) {
		Collection<Relatorio> colecao = new ArrayList<Relatorio>();

		Relatorio rel = new Relatorio();
		rel.setNomeModelo("relatorioMetas");
		rel.setNomeModeloExcel("relatorioMetas");
		rel.setTitulo("RELATÓRIO DE METAS");		
		colecao.add(rel);
		
		return colecao;
	}

	public AcessoService<Permissao> getAcessoService() {
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
}
