/*
 * Builds the data source for the stock position report from groups the filter already carries.
 * montaDataSource first picks an Excel model name from the filter's grouping and sets it on the
 * given Relatorio. When there is data, it flattens the nested groups with linhas and passes the
 * BOs, the access context, the filter and a numeric grouping code from carregaTipoSubRelatorio as
 * report parameters. With no data it returns null, although the Excel model has still been set.
 */
package com.ats.estoque.model.service.impl;

import com.ats.basico.model.bo.itemestoque.ComplementoProdutoBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.enumeration.AgrupamentoPosicaoEstoque;
import com.ats.estoque.model.pojo.auxiliar.DetalhePosicaoEstoque;
import com.ats.estoque.model.pojo.auxiliar.MestrePosicaoEstoque;
import com.ats.estoque.model.pojo.filtro.PosicaoEstoqueImpressaoFilter;
import com.ats.estoque.model.service.RelatorioPosicaoEstoqueImpressaoService;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioPosicaoEstoqueImpressaoServiceImpl<Detalhamento extends MestreDetalhe<MestrePosicaoEstoque, MestreDetalhe<DetalhePosicaoEstoque, RelacionamentoGrade>>> 
implements	RelatorioPosicaoEstoqueImpressaoService<Detalhamento> {

	/**
	 * Handed to the layout as a report parameter. It has no null check here, so an unset BO
	 * reaches the layout as null.
	 */
	private ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO;
	private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
	private AcessoService<Permissao> acessoService;

	@Override
	public DadosRelatorioSimples montaDataSource(final Relatorio rel, PosicaoEstoqueImpressaoFilter<Detalhamento> filtro) {
		// Stays null when the filter has no data, and the caller then receives null.
		DadosRelatorioSimples dadosRelatorio = null;

		// equals is called on the grouping itself, so a null grouping throws NullPointerException.
		// This mutates the caller's Relatorio, and a grouping not listed falls back to
		// relatorioPosicaoEstoque.
		if (filtro.getFiltro().getAgrupamentoEstoque().equals(AgrupamentoPosicaoEstoque.GRUPO_FABRICANTE)) {
			rel.setNomeModeloExcel("relatorioPosicaoEstoqueGrupoFabricante");
		}
		else if (filtro.getFiltro().getAgrupamentoEstoque().equals(AgrupamentoPosicaoEstoque.GRUPO_FABRICANTE_SUBGRUPO)) {
			rel.setNomeModeloExcel("relatorioPosicaoEstoqueGrupoSubgrupoFabricante");
		}
		else if (filtro.getFiltro().getAgrupamentoEstoque().equals(AgrupamentoPosicaoEstoque.FABRICANTE_GRUPO_SUBGRP_FAMILIA)) {
			rel.setNomeModeloExcel("relatorioPosicaoEstoqueFabricanteGrupoSubgrupoFamilia");
		}
		else if (filtro.getFiltro().getAgrupamentoEstoque().equals(AgrupamentoPosicaoEstoque.NAO_AGRUPAR)) {
			rel.setNomeModeloExcel("relatorioPosicaoEstoqueNaoAgrupado");
		}
		else if(filtro.getFiltro().getAgrupamentoEstoque().equals(AgrupamentoPosicaoEstoque.FILIAL)){
			rel.setNomeModeloExcel("relatorioPosicaoEstoquePorFilial");
		}
		else if(filtro.getFiltro().getAgrupamentoEstoque().equals(AgrupamentoPosicaoEstoque.PRECO_CUSTO)) {
			rel.setNomeModeloExcel("relatorioPosicaoEstoquePrecoCustoFilial");
		}
		else {
			rel.setNomeModeloExcel("relatorioPosicaoEstoque");
		}
		
		
		// The data is checked only after the Excel model was chosen, so even an empty filter
		// changes rel.
		if (filtro.getDados() != null && filtro.getDados().size() > 0) {
			// Tells the layout which subreport shape to use; it must agree with the Excel model
			// chosen above.
			Integer agrupado = carregaTipoSubRelatorio(filtro);
			
			// The BO instances and the EnumUtil class go in as parameters so that layout
			// expressions can call them. The access service must be set, and so must its user,
			// since getNome is dereferenced here.
			dadosRelatorio = new DadosRelatorioSimples(
					new JRBeanCollectionDataSource(linhas(filtro.getDados())), 
					new MapBuilder()
							.put("empresa", filtro.getEmpresa())
							.put("relacionamentoGradeBO", getRelacionamentoGradeBO())
							.put("complementoProdutoBO", getComplementoProdutoBO())
							.put("filial", getAcessoService().getFilial())
							.put("usuario", getAcessoService().getUsuario().getNome())
							.put("data", DateUtil.dataParaString(getAcessoService().getDataAcesso()))
							.put("filtro", filtro)
							.put("enumUtil", EnumUtil.class)
							.put("agrupado", agrupado)
							.getMap());
		}
		return dadosRelatorio;
	}
	
	/**
	 * The rows of the layout, whose list prints a row's detalhes as products: a group whose detalhes are the next
	 * level's groups (grupo e fabricante, ...) is a row of its own with no detalhes (an empty list, which the planilha
	 * iterates), followed by the rows of its groups.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private List<MestreDetalhe> linhas(Collection<? extends MestreDetalhe> grupos) {
		List<MestreDetalhe> linhas = new ArrayList<>();
		for (MestreDetalhe grupo : grupos) {
			// Example: group A holds fabricante X, and X holds product rows. The result is A with
			// an empty list, followed by X unchanged.
			List detalhes = NullUtil.listNotNull(grupo.getDetalhes());
			// Only the first detail is checked, and it must be a MestreDetalhe or the cast fails.
			// A group without details is treated as a leaf.
			if (detalhes.isEmpty() || ((MestreDetalhe) detalhes.get(0)).getMestre() instanceof DetalhePosicaoEstoque) {
				linhas.add(grupo);
			} else {
				// A new row is built so that the original group's detalhes stay untouched.
				MestreDetalhe linha = new MestreDetalhe();
				linha.setMestre(grupo.getMestre());
				linha.setDetalhes(new ArrayList());
				linhas.add(linha);
				// Recursion is depth-first, so each group header comes right before the rows of
				// its subgroups.
				linhas.addAll(linhas(detalhes));
			}
		}
		return linhas;
	}

	/**
	 * Maps PRECO_CUSTO to 3, FILIAL to 2, NAO_AGRUPAR to 1 and every other grouping to 0.
	 */
	private Integer carregaTipoSubRelatorio(PosicaoEstoqueImpressaoFilter<Detalhamento> filtro) {
		if(filtro.getFiltro().getAgrupamentoEstoque().equals(AgrupamentoPosicaoEstoque.PRECO_CUSTO)) {
			return 3;
		}
		if(filtro.getFiltro().getAgrupamentoEstoque().equals(AgrupamentoPosicaoEstoque.FILIAL)){
			return 2;
		}
		if(filtro.getFiltro().getAgrupamentoEstoque().equals(AgrupamentoPosicaoEstoque.NAO_AGRUPAR)){
			return 1;
		}
		return 0;
	}

	/**
	 * nomeView is ignored. The default Excel model set here is replaced by montaDataSource
	 * according to the grouping.
	 */
	public Collection<Relatorio> listaRelatorios(String nomeView) {
		Collection<Relatorio> colecao = new ArrayList<>();
		Relatorio rel = null;

		rel = new Relatorio();
		rel.setNomeModelo("relatorioPosicaoEstoque");
		rel.setNomeModeloExcel("relatorioPosicaoEstoque");
		rel.setTitulo("RELAT\u00d3RIO DE POSI\u00c7\u00c3O DE ESTOQUE");
		colecao.add(rel);

		return colecao;
	}

	public ComplementoProdutoBO<ComplementoProduto> getComplementoProdutoBO() {
		return complementoProdutoBO;
	}
	public void setComplementoProdutoBO(ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO) {
		this.complementoProdutoBO = complementoProdutoBO;
	}

	public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
		return relacionamentoGradeBO;
	}
	public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
		this.relacionamentoGradeBO = relacionamentoGradeBO;
	}

	/**
	 * Returns the field without a guard, so an unset service surfaces as a NullPointerException
	 * inside montaDataSource.
	 */
	public AcessoService<Permissao> getAcessoService() {
		return acessoService;
	}
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

}
