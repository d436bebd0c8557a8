/*
 * Prepares a printable billing-by-product/branch report from rows the caller has already placed in
 * the filter, adding session details from the access service as report parameters; listaRelatorios
 * describes the single report on offer.
 */
package com.ats.venda.service.relatorio.impl;

import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.venda.model.pojo.auxiliar.DadoFaturamentoProdutoFilial;
import com.ats.venda.model.pojo.filtro.FaturamentoProdutoFilialImpressaoFilter;
import com.ats.venda.service.relatorio.RelatorioFaturamentoProdutoFilialImpressaoService;

import java.util.ArrayList;
import java.util.Collection;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioFaturamentoProdutoFilialImpressaoServiceImpl<Detalhamento extends MestreDetalhe<DadoFaturamentoProdutoFilial, DadoFaturamentoProdutoFilial>>
				implements RelatorioFaturamentoProdutoFilialImpressaoService<Detalhamento> {

	/**
	 * Source of the current branch, user and access date passed to the report; set through
	 * setAcessoService.
	 */
	private AcessoService<Permissao> acessoService;

	/**
	 * Returns null when the filter is null or holds no rows; otherwise the rows become a
	 * JasperReports bean data source. Both empresa and filial receive getFilial(), and enumUtil
	 * carries the EnumUtil class object so the template can reach it.
	 */
	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, FaturamentoProdutoFilialImpressaoFilter<Detalhamento> filtro) {
		DadosRelatorioSimples dadosRelatorio = null;

		if (filtro != null && filtro.getDados() != null && filtro.getDados().size() > 0) {

			dadosRelatorio = new DadosRelatorioSimples(new JRBeanCollectionDataSource(filtro.getDados()),
							new MapBuilder()
											.put("empresa", getAcessoService().getFilial())
											.put("filial", getAcessoService().getFilial())
											.put("usuario", getAcessoService().getUsuario().getNome())
											.put("data", DateUtil.dataParaString(getAcessoService().getDataAcesso()))
											.put("codigosFiliais", filtro.getCodigoFiliais())
											.put("totalEstoqueFiliais", filtro.getTotalEstoqueFiliais())
											.put("enumUtil", EnumUtil.class)
											.put("filtro", filtro).getMap());
		}

		return dadosRelatorio;
	}

	/**
	 * The view name is ignored: each call returns a new list with one Relatorio naming the Excel
	 * model and the title.
	 */
	@Override
	public Collection<Relatorio> listaRelatorios(String nomeView) {
		Collection<Relatorio> colecao = new ArrayList<>();
		Relatorio rel = new Relatorio();
		rel.setNomeModeloExcel("relatorioFaturamentoProdutoFilial");
		rel.setTitulo("RELATÓRIO FATURAMENTO POR PRODUTO/FILIAL");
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
