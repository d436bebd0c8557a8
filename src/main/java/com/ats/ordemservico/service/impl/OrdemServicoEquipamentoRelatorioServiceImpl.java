/*
 * Fills the equipment service order print. It starts from the generic report data built by the
 * superclass, copies its parameters and adds the equipment fields. It then returns a JasperReports
 * data source that holds only the ImpressaoOrdemServico from the filter. Only the superclass
 * parameters are reused; its data source is replaced.
 */
package com.ats.ordemservico.service.impl;

import com.ats.framework.util.map.MapBuilder;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.OrdemServicoEquipamento;
import com.ats.ordemservico.model.pojo.auxiliar.ImpressaoOrdemServico;
import com.ats.ordemservico.model.pojo.filtro.RelatorioOrdemServicoFilter;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;

import java.util.Arrays;
import java.util.LinkedHashMap;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class OrdemServicoEquipamentoRelatorioServiceImpl extends GenericOrdemServicoRelatorioServiceImpl {

	/**
	 * Método responsável por montar o datasource para a impressão.
	 * @param rel
	 * @param filtro
	 * @return
	 */
	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, RelatorioOrdemServicoFilter filtro) {
		
		DadosRelatorioSimples dados = super.montaDataSource(rel, filtro);
		MapBuilder<String, Object> mapa = new MapBuilder<>();
		
		// The superclass parameters must be a LinkedHashMap, or this cast throws
		// ClassCastException.
		mapa.putAll((LinkedHashMap<String, Object>) dados.getParametros());
		
		ImpressaoOrdemServico impressaoOrdemServico = filtro.getImpressaoOrdemServico();
		OrdemServico ordemServico = impressaoOrdemServico.getOrdemServico();
		
		// The order is taken from the filter as is, not reloaded, and it must be an
		// OrdemServicoEquipamento or the cast throws ClassCastException.
		preparaDadosEquipamento(mapa, (OrdemServicoEquipamento) ordemServico);
		
		return new DadosRelatorioSimples(new JRBeanCollectionDataSource(Arrays.asList(impressaoOrdemServico)), mapa.getMap());		
	}
	
	/**
	 * Método responsável por montar os dados do equipamento.
	 * @param mapa
	 * @param ordemServico
	 */
	private void preparaDadosEquipamento(MapBuilder<String, Object> mapa, OrdemServicoEquipamento ordemServico){
		// The equipment must be set. Its sequential code and description are joined with " - ", so
		// code 15 and description "Prensa" print "15 - Prensa".
		mapa.put("equipamento",ordemServico.getEquipamento().getCodigoSequencial()+" - "+ordemServico.getEquipamento().getDescricao())
			.put("marca","")
			.put("numeroLacri",ordemServico.getNumeroDoLacre());
	}
}
