/*
 * Builds Jasper input for the inactive products report from rows the filter already carries. It
 * adds only the branch name, the current date and time and the user name as parameters. It lists
 * the one relatorioProdutosInativos template, with the same name for the regular and the Excel
 * model.
 */
package com.ats.venda.service.relatorio.impl;

import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.venda.model.pojo.filtro.ProdutosInativosFilter;
import com.ats.venda.service.relatorio.ProdutosInativosService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class ProdutosInativosServiceImpl implements ProdutosInativosService {

	/**
	 * Source of the current branch and user names; it is read only when the filter has rows, and
	 * there is no null check.
	 */
	private AcessoService<Permissao> acessoService;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public DadosRelatorioSimples montaDataSource(final Relatorio rel, final ProdutosInativosFilter filtro) {

		DadosRelatorioSimples dadosRelatorio = null;

		// Null or empty data returns null rather than an empty data source, so callers must handle
		// a null result.
		if (filtro.getDados() != null && filtro.getDados().size() > 0) {			
			dadosRelatorio = new DadosRelatorioSimples(new JRBeanCollectionDataSource(filtro.getDados()), new MapBuilder()
					.put("empresa", getAcessoService().getFilial().getNome())
					.put("data", DateUtil.dataHoraParaString(new Date()))
					.put("usuario", getAcessoService().getUsuario().getNome())
					.getMap());
		}
		return dadosRelatorio;
	}	

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<Relatorio> listaRelatorios(String nomeView) {
		Collection<Relatorio> colecao = new ArrayList<Relatorio>();

		// Always exactly one report, whatever nomeView is passed.
		Relatorio rel = new Relatorio();
		rel.setNomeModelo("relatorioProdutosInativos");
		rel.setNomeModeloExcel("relatorioProdutosInativos");
		rel.setTitulo("RELATÓRIO DE PRODUTOS INATIVOS");		
		colecao.add(rel);

		return colecao;
	}

	//Injeção de dependências.
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
	public AcessoService<Permissao> getAcessoService() {
		return acessoService;
	}

}
