/*
 * Prepares the blind-check divergence report. It wraps the rows already held in the filter in a
 * Jasper data source with the branch name, current timestamp and user name, and lists one report
 * that sets no spreadsheet template.
 */
package com.ats.estoque.model.service.impl;

import com.ats.estoque.model.pojo.auxiliar.DataUsuarioRelatorioRomaneio;
import com.ats.estoque.model.pojo.auxiliar.DivergenciaConferenciaCega;
import com.ats.estoque.model.pojo.filtro.RelatorioDivergenciaConferenciaCegaFilter;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioDivergenciaConferenciaCegaServiceImpl implements SimplesRelatorioService<RelatorioDivergenciaConferenciaCegaFilter>
{

	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, RelatorioDivergenciaConferenciaCegaFilter filtro)
	{
		filtro.getUsuario();
		
		filtro.getFilial();
		
		List<DivergenciaConferenciaCega> dados = filtro.getDados();
		
		// The data source is built even when there are no rows. The branch must be set because its
		// name is read, while a null user becomes an empty string.
		DadosRelatorioSimples dadosRelatorio = new DadosRelatorioSimples(
				(new JRBeanCollectionDataSource(dados))
				, new MapBuilder()
				.put("empresa","Filial: " + filtro.getFilial().getNome())
				.put("data",DateUtil.dataHoraParaString(new Date()))
				.put("usuario",getUsuario(filtro.getUsuario()))
				.getMap());
		
		return dadosRelatorio;
	}

	@Override
	public Collection<Relatorio> listaRelatorios(String nomeView)
	{
		Collection<Relatorio> colecao = new ArrayList<Relatorio>();
		Relatorio rel = new Relatorio();
		
		rel.setNomeModelo("relatorioDivergenciaConferenciaCega");
		rel.setTitulo("RELATÓRIO DE DIVERGÊNCIA");

		colecao.add(rel);
		
		return colecao;
	}

	private String getUsuario(Usuario usuario)
	{
		return usuario!=null?usuario.getNome():"";
	}
	
	/**
	 * Uses the dispatch date of the given object, or the current time when it is null, and formats
	 * it with the same formatter as the data parameter.
	 */
	private String converteDataHora(DataUsuarioRelatorioRomaneio dataUsuario)
	{
		return converteDataHora((dataUsuario!=null?dataUsuario.getDataDespacho():new Date()));
	}
	
	private String converteDataHora(Date dataHora)
	{
		return DateUtil.dataHoraParaString(dataHora);
	}

}
