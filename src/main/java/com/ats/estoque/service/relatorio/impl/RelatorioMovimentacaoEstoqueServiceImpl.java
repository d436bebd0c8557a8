/*
 * Serves the stock movement report from rows the caller has already placed in the filter.
 * montaDataSource wraps filtro.getDados() in a bean data source with an empty empresa parameter
 * and runs no query of its own. listaRelatorios offers a single report model whatever view name is
 * passed.
 */
package com.ats.estoque.service.relatorio.impl;

import com.ats.estoque.model.pojo.query.MovimentoEstoqueFilter;
import com.ats.estoque.service.relatorio.RelatorioMovimentacaoEstoqueService;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;

import java.util.ArrayList;
import java.util.Collection;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioMovimentacaoEstoqueServiceImpl<Filtro extends MovimentoEstoqueFilter> implements
	RelatorioMovimentacaoEstoqueService<Filtro> {

	private AcessoService<Permissao> acessoServ;
	
	public Collection<Relatorio> listaRelatorios(String nomeView) {
		Collection<Relatorio> colecao = new ArrayList<Relatorio>();
		Relatorio rel = new Relatorio();
		rel.setNomeModelo("relatorioMovEstoque");
		rel.setTitulo("RELATORIO MOVIMENTAÇÃO ESTOQUE");
		colecao.add(rel);
		
		return colecao;
	}

	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel,MovimentoEstoqueFilter filtro) {
		DadosRelatorioSimples dadosRelatorio = null;
		
		dadosRelatorio = new DadosRelatorioSimples(
				new JRBeanCollectionDataSource(filtro.getDados()),
				new MapBuilder()
					.put("empresa", "")
					.getMap());
		
		return dadosRelatorio;
	}
	
	public AcessoService<Permissao> getAcessoServ() {
		return acessoServ;
	}

	/**
	 * Bean configuration sets this under the property name acessoService, while the field and
	 * getter use acessoServ.
	 */
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoServ = acessoService;
	}

}
