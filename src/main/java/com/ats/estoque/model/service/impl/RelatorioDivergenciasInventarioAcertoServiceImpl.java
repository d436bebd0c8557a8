/*
 * Builds the data for a JasperReports report of divergent inventory items. montaDataSource packs
 * the filter's whole item set into one DadosRelatorioDivergenciasDigitacaoAcertoEstoque bean and
 * pairs it with header parameters taken from the same filter. listaRelatorios offers the single
 * layout this data feeds.
 */
package com.ats.estoque.model.service.impl;

import com.ats.estoque.model.pojo.auxiliar.DadosRelatorioDivergenciasDigitacaoAcertoEstoque;
import com.ats.estoque.model.pojo.filtro.RelatorioDivergenciasDigitacaoAcertoInventarioFilter;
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
import java.util.HashSet;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioDivergenciasInventarioAcertoServiceImpl implements
		SimplesRelatorioService<RelatorioDivergenciasDigitacaoAcertoInventarioFilter> {

	@Override
	public DadosRelatorioSimples montaDataSource(final Relatorio rel, RelatorioDivergenciasDigitacaoAcertoInventarioFilter filtro) {
		// The cast requires getItensRelatorio to return a HashSet at runtime; any other collection
		// type fails here with a ClassCastException before the report is built.
		DadosRelatorioDivergenciasDigitacaoAcertoEstoque dados = new DadosRelatorioDivergenciasDigitacaoAcertoEstoque((HashSet) filtro.getItensRelatorio());
		
		// All items travel inside one bean, so the data source has a single record and the layout
		// reads the items from it. The filial must be set because its name is read without a null
		// check. Both filter dates are formatted as dates only, while data carries the generation
		// moment with its time.
		DadosRelatorioSimples dadosRelatorio = new DadosRelatorioSimples(new JRBeanCollectionDataSource(CollectionUtil.listOf(dados)), 
				new MapBuilder()
						.put("empresa", "Filial: " + filtro.getFilial().getNome())
						.put("data", DateUtil.dataHoraParaString(new Date()))
						.put("usuario", getUsuario(filtro.getUsuario()))
						.put("dataDigitacaoInventario", DateUtil.dataParaString(filtro.getDataDigitacaoIventario()))
						.put("dataAcertoEstoque", DateUtil.dataParaString(filtro.getDataAcertoEstoque()))
						.getMap());
		return dadosRelatorio;
	}
	
	/**
	 * nomeView is not read, so every view gets the same one-element list with the
	 * relatorioDivergenciasItensInventario model.
	 */
	public Collection<Relatorio> listaRelatorios(String nomeView) {
		Collection<Relatorio> colecao = new ArrayList<>();
		Relatorio rel = null;
		
		rel = new Relatorio();
		rel.setNomeModelo("relatorioDivergenciasItensInventario");
		rel.setTitulo("RELAT\u00d3RIO ITENS DIVERGENTES");
		colecao.add(rel);
		
		return colecao;
	}

	/**
	 * A missing user becomes an empty string, so the usuario parameter is never null.
	 */
	private String getUsuario(Usuario usuario) {
		return usuario != null ? usuario.getNome() : "";
	}

}
