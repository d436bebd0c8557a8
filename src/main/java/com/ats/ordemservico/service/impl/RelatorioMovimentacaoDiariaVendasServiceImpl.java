/*
 * Builds the daily sales movement report, grouped by day. listaDados(Filter) merges two lists the
 * filter carries, the individual movements and the daily tax totals, into one Agrupamento per
 * normalised date, ordered by date. It adds an empty total for any day that has movements but no
 * total. montaDataSource feeds these groups to a bean data source and adds header, branch-code,
 * period and grand-total parameters. The two-argument listaDados inherited from the base class
 * always throws.
 */
package com.ats.ordemservico.service.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.ordemservico.model.pojo.auxiliar.ApuracaoImpostosAux;
import com.ats.ordemservico.model.pojo.auxiliar.MovimentoDiarioAuxiliar;
import com.ats.ordemservico.model.pojo.filtro.MovimentacaoDiariaVendasFilter;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.impl.AbstractCollectionSimplesRelatorioService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioMovimentacaoDiariaVendasServiceImpl<Filter extends MovimentacaoDiariaVendasFilter, Pojo extends PersistentImpl> extends AbstractCollectionSimplesRelatorioService<Filter, Pojo> {

	private AcessoService<Permissao> acessoService;

	@Override
	@Deprecated
	protected Collection<Pojo> listaDados(Relatorio rel, Filter filtro) {
		throw new UnsupportedOperationException("Método não implementado.");		
	}
	
	/**
	 * Example: movements on days A, A and B, with a total only for A, give two groups. A gets two
	 * movements and A's total; B gets one movement and a new ApuracaoImpostosAux whose dia is B. A
	 * day with a total but no movement gets a group with an empty movement list.
	 */
	protected Collection<Agrupamento> listaDados(Filter filtro) {
		// The TreeMap keeps the groups in ascending date order, which is the order of the report
		// rows.
		TreeMap<Date,Agrupamento> map = new TreeMap<Date,Agrupamento>();
		// Holds each date that has movements, once, and drops dates as their totals arrive, so
		// only days without a total remain.
		ArrayList<Date> dataMovimentacoes = new ArrayList<Date>();
		for(MovimentoDiarioAuxiliar mov : filtro.getDados()) {
			Date data = DateUtil.somenteData(mov.getData());
			if(!map.containsKey(data)) {
				map.put(data, new Agrupamento());
			}
			map.get(data).getMovimentos().add(mov);			
			if(dataMovimentacoes.isEmpty() || !dataMovimentacoes.contains(data)) {
				dataMovimentacoes.add(data);
			}			
		}
		// This loop must run after the movement loop. Otherwise the gap list would still hold
		// dates that do have totals, and the loop below would overwrite those totals with empty
		// ones.
		for(ApuracaoImpostosAux apu : filtro.getTotaisDiarios()) {
			Date data = DateUtil.somenteData(apu.getDia());
			if(!map.containsKey(data)) {
				map.put(data, new Agrupamento());
			}
			map.get(data).setApuracao(apu);
			if(dataMovimentacoes.contains(data)) {
				dataMovimentacoes.remove(data);
			}
		}
		for(Date data : NullUtil.listNotNull(dataMovimentacoes)) { //datas para preenchimento de lacunas
			ApuracaoImpostosAux apuComplementar = new ApuracaoImpostosAux(); 
			apuComplementar.setDia(data);
			// map.get cannot return null here, because the movement loop put every date in the
			// list into the map.
			map.get(data).setApuracao(apuComplementar);
		}
		
		return map.values();
	}	
	
	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, Filter filtro) {
		Collection<Agrupamento> dados = listaDados(filtro);
		DadosRelatorioSimples dadosRelatorio = null;		
		// The TreeSet sorts the branch codes and drops duplicates, so codes "02", "01", "02"
		// become "01,02" in the "codFiliais" parameter.
		Set<String> codFiliais = new TreeSet<String>();
		if(filtro.getFiliais().length > 0) {
			for (Filial filial : filtro.getFiliais()) {
				codFiliais.add(filial.getCodigoFilial());
			}
		}
		// With no groups the method returns null without reading the access service or the period.
		if(dados.size() > 0) {
			dadosRelatorio = new DadosRelatorioSimples(new JRBeanCollectionDataSource(dados), new MapBuilder()
					.put("empresa",getAcessoService().getFilial().getNome())
					.put("data", DateUtil.dataHoraParaString(new Date()))
					.put("usuario", getAcessoService().getUsuario().getNome()) 
					.put("codFiliais", StringUtil.join(codFiliais, ","))
					.put("periodo", DateUtil.dataParaString(filtro.getPeriodo().getDataInicio())+" a "+DateUtil.dataParaString(filtro.getPeriodo().getDataFinal()))
					.put("totalGeral", filtro.getTotalGeral())
					.put("dateUtil", DateUtil.class)
					.put("totalFilial", filtro.getTotalPorFilial())
					.getMap());
		}
		return dadosRelatorio;
	}

	@Override
	public Collection<Relatorio> listaRelatorios(String nomeView) {
		Collection<Relatorio> colecao = new ArrayList<Relatorio>();
		Relatorio rel = new Relatorio();
		rel.setNomeModelo("relatorioMovimentacaoDiariaVendas");
		rel.setNomeModeloExcel("relatorioMovimentacaoDiariaVendas");
		rel.setTitulo("RELATÓRIO MOVIMENTO DIÁRIO DE VENDAS");
		colecao.add(rel);
		return colecao;
	}
	
    public class Agrupamento {

    	private ApuracaoImpostosAux apuracao;
		private Collection<MovimentoDiarioAuxiliar> movimentos;

		public ApuracaoImpostosAux getApuracao() {
			return apuracao;
		}
		public void setApuracao(ApuracaoImpostosAux apuracao) {
			this.apuracao = apuracao;
		}
		public Collection<MovimentoDiarioAuxiliar> getMovimentos() {
			// The list is created on first use, so listaDados can add movements to a freshly made
			// group directly.
			if(movimentos == null) {
				movimentos = new ArrayList<MovimentoDiarioAuxiliar>();
			}
			return movimentos;
		}
		public void setMovimentos(Collection<MovimentoDiarioAuxiliar> movimentos) {
			this.movimentos = movimentos;
		}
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
