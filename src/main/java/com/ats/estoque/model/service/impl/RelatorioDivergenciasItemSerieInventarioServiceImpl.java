/*
 * Builds the data for a JasperReports report of divergent item series. The filter's items go into
 * one DadosRelatorioItemSerieDivergentesInventario bean, and header parameters come from the same
 * filter. listaRelatorios offers the single layout for that data.
 */
package com.ats.estoque.model.service.impl;

import com.ats.estoque.model.pojo.auxiliar.DadosRelatorioItemSerieDivergentesInventario;
import com.ats.estoque.model.pojo.filtro.RelatorioDivergenciaItemSerieInventarioFilter;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioDivergenciasItemSerieInventarioServiceImpl implements
		SimplesRelatorioService<RelatorioDivergenciaItemSerieInventarioFilter> {

	@Override
	public DadosRelatorioSimples montaDataSource(final Relatorio rel, RelatorioDivergenciaItemSerieInventarioFilter filtro) {
		// The item collection is passed as the filter returns it, with no cast to a concrete type.
		DadosRelatorioItemSerieDivergentesInventario dados = new DadosRelatorioItemSerieDivergentesInventario(filtro.getItensRelatorio());
		
		// The data source holds one record, the bean above. The filial is dereferenced without a
		// check, so it must be set. dataInventario is filled from the digitação date getter.
		DadosRelatorioSimples dadosRelatorio = new DadosRelatorioSimples(new JRBeanCollectionDataSource(CollectionUtil.listOf(dados)), 
				new MapBuilder()
						.put("empresa", "Filial: " + filtro.getFilial().getNome())
						.put("data", DateUtil.dataHoraParaString(new Date()))
						.put("usuario", getUsuario(filtro.getUsuario()))
						.put("dataInventario", DateUtil.dataParaString(filtro.getDataDigitacaoIventario()))
						.getMap());
		return dadosRelatorio;
	}
	
	/**
	 * nomeView is ignored; the result is always one report using the
	 * relatorioDivergenciaItemSerieInventario model.
	 */
	public Collection<Relatorio> listaRelatorios(String nomeView) {
		Collection<Relatorio> colecao = new ArrayList<>();
		Relatorio rel = null;
		
		rel = new Relatorio();
		rel.setNomeModelo("relatorioDivergenciaItemSerieInventario");
		rel.setTitulo("RELAT\u00d3RIO S\u00c9RIES DIVERGENTES");
		colecao.add(rel);
		
		return colecao;
	}

	/**
	 * A null user gives an empty name instead of a null parameter.
	 */
	private String getUsuario(Usuario usuario) {
		return usuario != null ? usuario.getNome() : "";
	}

}
