/*
 * Builds the partial divergence report straight from the item and part lists already on the
 * filter, with no data lookup. criaDadosRelatorio maps each list into the common row type and
 * sorts each list by that type's natural order. montaDataSource then wraps both lists in one bean
 * for Jasper, with the same header parameters: branch name, print time, user name and inventory
 * date. listaRelatorios offers one template.
 */
package com.ats.estoque.model.service;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.ParteProduto;
import com.ats.estoque.model.pojo.auxiliar.DadosRelatorioDivergenciaParcialAcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.ItemDivergenteAcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.ItemRelatorioDivergenciaAcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.ParteProdutoDivergenteAcertoInventario;
import com.ats.estoque.model.pojo.filtro.RelatorioDivergenciaParcialAcertoInventarioFilter;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioDivergenciaParcialAcertoInventarioServiceImpl
		implements SimplesRelatorioService<RelatorioDivergenciaParcialAcertoInventarioFilter> {

	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel,
											final RelatorioDivergenciaParcialAcertoInventarioFilter filtro) {

		final DadosRelatorioDivergenciaParcialAcertoInventario dados = criaDadosRelatorio(filtro);

		// One bean in a one-element list gives a single data-source row. filtro.getFilial() must
		// be non-null.
		final DadosRelatorioSimples dadosRelatorio = new DadosRelatorioSimples(new JRBeanCollectionDataSource(CollectionUtil.listOf(dados)), new MapBuilder()
				.put("empresa", "Filial: " + filtro.getFilial().getNome())
				.put("data", DateUtil.dataHoraParaString(new Date()))
				.put("usuario", getUsuario(filtro.getUsuario())).put("dataInventario", DateUtil.dataParaString(filtro.getDataDigitacaoIventario()))
				.getMap());
		return dadosRelatorio;
	}

	/**
	 * Ignores nomeView and returns a single template with its title.
	 */
	public Collection<Relatorio> listaRelatorios(String nomeView) {
		final Collection<Relatorio> colecao = new ArrayList<>();
		final Relatorio rel = new Relatorio();
		rel.setNomeModelo("relatorioDivergenciaParcialAcertoInventario");
		rel.setTitulo("RELATÓRIO DE DIVERGÊNCIA");
		colecao.add(rel);
		return colecao;
	}

	private String getUsuario(Usuario usuario) {
		return usuario != null ? usuario.getNome() : "";
	}

	private DadosRelatorioDivergenciaParcialAcertoInventario criaDadosRelatorio(final RelatorioDivergenciaParcialAcertoInventarioFilter filtro) {
		final List<ItemRelatorioDivergenciaAcertoInventario> produtos = criaDadosProduto(filtro);
		final List<ItemRelatorioDivergenciaAcertoInventario> partes = criaDadosParte(filtro);
		// Sorting needs the row type to be Comparable. The two lists are sorted apart, so product
		// rows and part rows never mix.
		Collections.sort(produtos);
		Collections.sort(partes);
		return new DadosRelatorioDivergenciaParcialAcertoInventario(produtos, partes);
	}

	private List<ItemRelatorioDivergenciaAcertoInventario> criaDadosProduto(
			final RelatorioDivergenciaParcialAcertoInventarioFilter filtro) {
		final List<ItemRelatorioDivergenciaAcertoInventario> dadosRelatorio = new ArrayList<>();
		// A null list counts as empty. Each entry's getItem() and getUnidade() must be non-null.
		// Product rows put the item reference in the barcode column, leave grade unset, and pass
		// no composed items.
		for (final ItemDivergenteAcertoInventario item : NullUtil.listNotNull(filtro.getItensRelatorio())) {
			final Item it = item.getItem();
			dadosRelatorio.add(criaItemRelatorioDivergenciaAcertoInventario(it.getCodigo(), it.getReferencia(),
					it.getDescricao(), item.getDiferenca(), item.getEstoqueContado(), item.getEstoqueFisico(), null,
					item.getUnidade().getUnidade(), null));
		}
		return dadosRelatorio;
	}

	private List<ItemRelatorioDivergenciaAcertoInventario> criaDadosParte(
			final RelatorioDivergenciaParcialAcertoInventarioFilter filtro) {
		final List<ItemRelatorioDivergenciaAcertoInventario> dadosRelatorio = new ArrayList<>();
		// Part rows put the part's barcode in the barcode column, carry its composed items, and
		// leave grade and unit unset.
		for (final ParteProdutoDivergenteAcertoInventario item : NullUtil.listNotNull(filtro.getPartesRelatorio())) {
			final ParteProduto parte = item.getParteProduto();
			dadosRelatorio.add(criaItemRelatorioDivergenciaAcertoInventario(parte.getCodigo(), parte.getCodigoBarras(),
					parte.getDescricaoPartes(), item.getDiferenca(), item.getEstoqueContado(), item.getEstoqueFisico(), null,
					null, item.getItensCompostos()));
		}
		return dadosRelatorio;
	}

	private ItemRelatorioDivergenciaAcertoInventario criaItemRelatorioDivergenciaAcertoInventario(String codigo,
																								  String codigoBarras, String descricao, BigDecimal diferenca, BigDecimal estoqueContado,
																								  BigDecimal estoqueFisico, String grade, String unidade, Set<Item> itensCompostos) {
		final ItemRelatorioDivergenciaAcertoInventario item = new ItemRelatorioDivergenciaAcertoInventario();
		item.setCodigo(codigo);
		item.setCodigoBarras(codigoBarras);
		item.setDescricao(descricao);
		item.setDiferenca(diferenca);
		item.setEstoqueContado(estoqueContado);
		item.setEstoqueFisico(estoqueFisico);
		item.setGrade(grade);
		item.setUnidade(unidade);
		// A null item set becomes an empty set, so product rows, which pass null, still hand the
		// template a collection.
		item.setItensCompostos(NullUtil.setNotNull(itensCompostos));
		return item;
	}

}
