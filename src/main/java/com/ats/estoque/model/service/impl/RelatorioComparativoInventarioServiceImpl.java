/*
 * Builds the inventory comparison report. It loads the counted rows for the filter, compares each
 * row's counted quantity with the stock on record from the movement BO, and packages the rows with
 * header parameters for a Jasper template. Items are reloaded through the item BO, and products
 * are looked up by code through the product BO. The filter is also the output, since the enriched
 * rows are stored back into it, and listaRelatorios offers a single template for screen and
 * spreadsheet.
 */
package com.ats.estoque.model.service.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.estoque.model.bo.MovimentoEstoqueBO;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.auxiliar.ComparativoInventario;
import com.ats.estoque.model.pojo.filtro.ComparativoInventarioFilter;
import com.ats.estoque.model.pojo.filtro.enumeration.AgruparDadosComparativoInventario;
import com.ats.estoque.model.service.RelatorioComparativoInventarioService;
import com.ats.framework.model.bo.BuscaPaginadaBO;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioComparativoInventarioServiceImpl<Filtro extends ComparativoInventarioFilter> implements RelatorioComparativoInventarioService<Filtro>, Serializable
{	
	private static final long serialVersionUID = -1577187687470820318L;
	
	
	private ItemBO<Item> itemBO;

	private ProdutoBO<Produto> produtoBO;

	private MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO;

	private BuscaPaginadaBO<ComparativoInventario> comparativoInventarioBO;

	
	/**
	 * Returns null when the query yields no rows, so callers must handle a report with no data
	 * source.
	 */
	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel,
			ComparativoInventarioFilter filtro)
	{
		DadosRelatorioSimples dadosRelatorio = null;

		
		// Encodes the grouping for the template: 0 for no grouping or any other value, 1 for group
		// and subgroup, 2 for main location.
		int grupo = 0;
		
		if (filtro.getAgrupa() != null)
		{
			if (filtro.getAgrupa() == AgruparDadosComparativoInventario.GRUPO_SUBGRUPO)
			{
				grupo = 1;
			}
			else if (filtro.getAgrupa() == AgruparDadosComparativoInventario.LOCALIZACAO_PRINCIPAL)
			{
				grupo = 2;
			}
		}

		
		// The rows are the counted items of the inventories of the filter's date and filial.
		filtro.setDados(CollectionUtil.asList(this.getComparativoInventarioBO().buscaDadosOrdenadosParaPaginacao(filtro, 0, 0).page(0, 0)));
		if (!NullUtil.isEmpty(filtro.getDados()))
		{
			for (ComparativoInventario cmp : filtro.getDados())
			{
				// Each row and its item's subgroup are initialized, and the item is replaced by
				// the one reloaded from the item BO before the product is looked up by that item's
				// code.
				PersistentUtil.inicializa(cmp);
				cmp.setItem(this.getItemBO().busca(cmp.getItem()));
				PersistentUtil.inicializa(cmp.getItem().getSubGrupo());
				// The stock on record on the inventory's day (or, when asked, before it) against
				// the counted quantity: the difference and its percentage of that stock.
				Produto produto = this.getProdutoBO().buscaPeloCodigo(cmp.getItem().getCodigo());
				// Only a TRUE flag selects the total before the inventory date; null or FALSE uses
				// the total of that day.
				double estoque = (Boolean.TRUE.equals(filtro.getConsideraEstAntUltInvetario())
						? this.getMovimentoEstoqueBO().calculaTotalAnterior(produto, filtro.getFilial(), cmp.getRelacionamentoGrade(), filtro.getDataInventario())
						: this.getMovimentoEstoqueBO().calculaTotalDia(produto, filtro.getFilial(), cmp.getRelacionamentoGrade(), filtro.getDataInventario()))
						.getEstoqueTotal().doubleValue();
				cmp.setEstoque(estoque);
				// A missing counted quantity counts as zero. Example: counted 8 against stock 10
				// gives difference -2 and percentage -20; with stock 0 the percentage stays null
				// instead of dividing by zero.
				cmp.setDiferenca(NullUtil.doubleNotNull(cmp.getQuantDigitada()) - estoque);
				cmp.setDiferencaP(estoque == 0 ? null : cmp.getDiferenca() * 100 / estoque);
			}
			
			// Besides the branch name, grouping, timestamp and user name, the filter itself and
			// the EnumUtil class are passed as report parameters.
			dadosRelatorio = new DadosRelatorioSimples(
					(new JRBeanCollectionDataSource(filtro.getDados()))
					, new MapBuilder()
					.put("empresa",filtro.getFilial().getNome())
					.put("agrupamento", filtro.getAgrupa())
					.put("grupo", grupo)
					.put("data",DateUtil.dataHoraParaString(new Date()))
					.put("usuario",filtro.getUsuario().getNome())
					.put("filtro",filtro)
	                .put("enumUtil",EnumUtil.class)
					.getMap());
	
			return dadosRelatorio;

		}
		
		return dadosRelatorio;
	}
	
	@Override
	public Collection<Relatorio> listaRelatorios(String nomeView)
	{
		Collection<Relatorio> colecao = new ArrayList<Relatorio>();
		Relatorio rel = new Relatorio();
		
		rel.setNomeModelo("relatorioComparativoInventario");
		rel.setNomeModeloExcel("relatorioComparativoInventario");
		rel.setTitulo("RELATÓRIO COMPARATIVO DE INVENTÁRIO");

		colecao.add(rel);

		return colecao;
	}
	

	/**
	 * The getters return the injected BOs without a null check, so an unset BO surfaces as a
	 * NullPointerException during montaDataSource.
	 */
	public ItemBO<Item> getItemBO()
	{
		return this.itemBO;
	}

	public void setItemBO(ItemBO<Item> itemBO)
	{
		this.itemBO = itemBO;
	}

	public ProdutoBO<Produto> getProdutoBO()
	{
		return this.produtoBO;
	}

	public void setProdutoBO(ProdutoBO<Produto> produtoBO)
	{
		this.produtoBO = produtoBO;
	}

	public MovimentoEstoqueBO<MovimentoEstoque> getMovimentoEstoqueBO()
	{
		return this.movimentoEstoqueBO;
	}

	public void setMovimentoEstoqueBO(MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO)
	{
		this.movimentoEstoqueBO = movimentoEstoqueBO;
	}

	public BuscaPaginadaBO<ComparativoInventario> getComparativoInventarioBO()
	{
		return this.comparativoInventarioBO;
	}

	public void setComparativoInventarioBO(BuscaPaginadaBO<ComparativoInventario> comparativoInventarioBO)
	{
		this.comparativoInventarioBO = comparativoInventarioBO;
	}



}
