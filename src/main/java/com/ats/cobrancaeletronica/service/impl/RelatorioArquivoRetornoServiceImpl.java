/*
 * Feeds the report on a processed return file. The filter's title lists, grouped by outcome, are
 * merged into one Jasper bean data source, together with a parameter holding the current branch
 * name. listaRelatorios offers the single report model that this data source fills.
 */
package com.ats.cobrancaeletronica.service.impl;

import com.ats.cobrancaeletronica.model.pojo.auxiliar.RelatorioTitulosProcessadosFilter;
import com.ats.cobrancaeletronica.model.pojo.auxiliar.TituloProcessado;
import com.ats.cobrancaeletronica.service.RelatorioArquivoRetornoService;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;

import java.util.ArrayList;
import java.util.Collection;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioArquivoRetornoServiceImpl implements RelatorioArquivoRetornoService {

	private AcessoService<Permissao> acessoService;
	
	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, RelatorioTitulosProcessadosFilter filtro) {
		DadosRelatorioSimples dadosRelatorio = null;
		// The order of these addAll calls sets the row order: entry confirmations first, then
		// liquidations, protests and rejections, then the four kinds of unprocessed titles. Each
		// filter getter must return a non-null collection, because ArrayList.addAll throws
		// NullPointerException on null.
		Collection<TituloProcessado> dados = new ArrayList<TituloProcessado>();
		
		dados.addAll(filtro.getConfirmacoesEntrada());
		dados.addAll(filtro.getLiquidacoes());
		dados.addAll(filtro.getProtesto());
		dados.addAll(filtro.getRejeicoes());
		dados.addAll(filtro.getNaoProcessadosJaLiquidados());
		dados.addAll(filtro.getNaoProcessadosValorIncorreto());
		dados.addAll(filtro.getNaoProcessadosNaoEncontrados());
		dados.addAll(filtro.getNaoProcessadosRetornoNaoImplementado());
		
		// With no titles in any group the method returns null and builds nothing. The access
		// service is only consulted when rows exist.
		if (dados != null && dados.size() > 0) {
			// The "empresa" parameter shows the branch of the current access, so acessoService
			// must be set before any non-empty call.
			dadosRelatorio = new DadosRelatorioSimples(new JRBeanCollectionDataSource(dados), 
					new MapBuilder().put("empresa", "Filial: "+((getAcessoService().getFilial().getNome()))).getMap());
		}
		
		return dadosRelatorio;
	}

	/**
	 * The view name is ignored, and every call returns a new list holding the one report with
	 * model relatorioArquivoRetorno.
	 */
	public Collection<Relatorio> listaRelatorios(String nomeView) {
		Collection<Relatorio> colecao = new ArrayList<Relatorio>();

		Relatorio rel = new Relatorio();
		rel.setNomeModelo("relatorioArquivoRetorno");
		rel.setTitulo("Relatório do Processamento do Arquivo de Retorno");

		colecao.add(rel);

		return colecao;
	}
	
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
	
	public AcessoService<Permissao> getAcessoService() {
		return acessoService;
	}
	
}
