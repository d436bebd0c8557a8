/*
 * Turns filtered sales orders into a supplier ABC-curve report ordered as the filter asks.
 * listaDados walks every order item and keeps only products that have a principal supplier. It
 * sums their sale value and cost into a nested map keyed by supplier, group and subgroup, taking
 * the cost from buscaPrecoCusto on the price basis chosen in the filter. It then rebuilds that map
 * as a Mestre/Detalhe/SubDetalhe hierarchy with totals and profit percentages at each level, adds
 * each row's share of the grand totals, and sorts the suppliers. montaDataSource wraps the result
 * for JasperReports and refuses an empty result.
 */
package com.ats.venda.service.relatorio.impl;

import com.ats.basico.model.bo.itemestoque.ComplementoProdutoBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.estoque.model.service.CalculoEstoquePrecoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.impl.AbstractCollectionSimplesRelatorioService;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.auxiliar.DadoCurvaAbcFornecedor;
import com.ats.venda.model.pojo.auxiliar.DadoCurvaAbcFornecedor.Detalhe;
import com.ats.venda.model.pojo.auxiliar.DadoCurvaAbcFornecedor.Mestre;
import com.ats.venda.model.pojo.auxiliar.DadoCurvaAbcFornecedor.SubDetalhe;
import com.ats.venda.model.pojo.filtro.CurvaAbcFornecedorFilter;
import com.ats.venda.model.pojo.filtro.enumeration.OrdenacaoCurvaABCFornecedor;
import com.ats.venda.model.pojo.filtro.enumeration.PrecoCalculoCurvaABC;
import com.ats.venda.service.relatorio.RelatorioCurvaAbcFornecedorService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Collaborators are injected through setters; the getters that check for null throw
 * ConfigurationException when one was never set.
 */
public class RelatorioCurvaAbcFornecedorServiceImpl
		extends AbstractCollectionSimplesRelatorioService<CurvaAbcFornecedorFilter, DadoCurvaAbcFornecedor>
		implements RelatorioCurvaAbcFornecedorService {

	private PedidoBO<Pedido> pedidoBO;
	private ProdutoBO<Produto> produtoBO;
	private ItemBO<Item> itemBO;
	/**
	 * Supplies historical costs for the CUSTO_DIA, MEDIO_DIA and ULTIMA_COMPRA price bases.
	 */
	private CalculoEstoquePrecoService calculoEstoquePrecoService;
	/**
	 * Supplies current cost and average price for the CUSTO_ATUAL and MEDIO_ATUAL price bases.
	 */
	private ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO;

	/**
	 * Works in two passes: the first aggregates per subgroup while scanning items, the second
	 * builds report rows, totals and shares, since every share needs grand totals that exist only
	 * once all suppliers are summed.
	 */
	@Override
	public Collection<DadoCurvaAbcFornecedor> listaDados(CurvaAbcFornecedorFilter filtro) {

		// traz a lista de vendas filtradas
		Collection<Pedido> listaVendas = getPedidoBO().buscaPedidosFiltradosRelCurvaAbcFornecedor(filtro);

		Collection<DadoCurvaAbcFornecedor> listaDados = new ArrayList<>();

		// Keys rely on equals/hashCode of Fornecedor, Grupo and SubGrupo; two separately loaded
		// objects for the same supplier or group land in one entry only if those methods treat
		// them as equal.
		Map<Fornecedor, Map<Grupo, Map<SubGrupo, SubDetalhe>>> mapa = new HashMap<>();

		for (Pedido pedido : listaVendas) {

			for (PedidoItem peditem : pedido.getItens()) {

				// The reloaded item decides everything below: items that are not Produto
				// instances, and products without a principal supplier, are left out of every
				// total.
				Item item = getItemBO().recarrega(peditem.getItem());
				if (item instanceof Produto) {

					Produto prod = (Produto) item;

					Fornecedor forn = prod.getFornecedorPrincipal();
					if (forn != null) {

						// A newly created inner map is only stored by the put calls at the end of
						// this block, so those puts must stay after all the updates.
						Map<Grupo, Map<SubGrupo, SubDetalhe>> mapaForn = mapa.get(forn);
						if (mapaForn == null) {
							mapaForn = new HashMap<>();
						}

						// se o grupo estiver vazio, carrega o grupo não
						// encontrado
						if (prod.getGrupo() == null) {
							// The placeholder is set on the product object itself, and a fresh
							// Grupo is made for each such product, so whether these products share
							// one group entry depends on Grupo equality.
							Grupo grupoTemp = new Grupo();
							grupoTemp.setNome("---");
							prod.setGrupo(grupoTemp);
						}

						Map<SubGrupo, SubDetalhe> det = mapaForn.get(prod.getGrupo());
						if (det == null) {
							det = new HashMap<>();
						}

						// se o subGrupo estiver vazio, carrega o subgrupo
						// "nao encontrado"
						if (prod.getSubGrupo() == null) {
							// Same as for the group: a fresh placeholder per product, written onto
							// the product, grouped only as far as SubGrupo equality allows.
							SubGrupo subTemp = new SubGrupo();
							subTemp.setNome("---");
							prod.setSubGrupo(subTemp);
						}

						SubDetalhe subDet = det.get(prod.getSubGrupo());

						// A SubDetalhe is created when none was found, and the price and
						// quantity of this order item are added to it.
						if (subDet == null) {
							subDet = new SubDetalhe();
							subDet.setGrupo(prod.getGrupo());
							subDet.setSubGrupo(prod.getSubGrupo());
							subDet.setValor(BigDecimal.ZERO);
							subDet.setValorCusto(BigDecimal.ZERO);
						}
						// Item value is price times quantity, rounded to currency: 12.50 x 4 =
						// 50.00.
						subDet.setValor(subDet.getValor().add(BigDecimalUtil.currency(NullUtil
								.doubleNotNull(peditem.getPreco().doubleValue() * NullUtil.doubleNotNull(peditem.getQuantidade())))));
						// Unit cost from buscaPrecoCusto for the chosen price basis, times the
						// item quantity, added to the running subgroup cost.
						subDet.setValorCusto(subDet.getValorCusto().add(BigDecimalUtil.currency(
								buscaPrecoCusto(filtro, peditem, prod) * NullUtil.doubleNotNull(peditem.getQuantidade()))));
						// Markup and profit percentage are recomputed from the running totals on
						// every item, so after the last item they describe the whole subgroup.
						// Example: sales 150.00 and cost 100.00 give markup 50.00, then 50 / 100 =
						// 0.5000 with ROUND_HALF_UP (mode 4), times 100, 50.00 percent.
						subDet.setValorMarkup(BigDecimalUtil.currency(subDet.getValor().subtract(subDet.getValorCusto())));
						if (BigDecimalUtil.maiorQueZero(subDet.getValorCusto())) {
							subDet.setPercLucro(BigDecimalUtil.currency(
									subDet.getValorMarkup().divide(subDet.getValorCusto(), 4, 4).multiply(new BigDecimal(100))));
						} else if (BigDecimalUtil.isZero(subDet.getValorCusto())) {
							// With a zero cost no ratio can be taken, so the markup amount itself
							// is stored as the percentage; a cost that fails both tests gives
							// zero.
							subDet.setPercLucro(subDet.getValorMarkup());
						} else {
							subDet.setPercLucro(BigDecimal.ZERO);
						}
						det.put(prod.getSubGrupo(), subDet);

						mapaForn.put(prod.getGrupo(), det);
						mapa.put(forn, mapaForn);
					}
				}
			}
		}

		// totais gerais usados no calculo das porcentagens
		BigDecimal totalValorVenda = BigDecimal.ZERO;
		BigDecimal totalValorCusto = BigDecimal.ZERO;
		BigDecimal totalValorMkp = BigDecimal.ZERO;

		// percorre o mapa e carrega a lista de forma hierarquica
		for (Map.Entry<Fornecedor, Map<Grupo, Map<SubGrupo, SubDetalhe>>> en : mapa.entrySet()) {

			// One row per supplier: Mestre holds the supplier totals, each Detalhe a group with
			// its subgroups; rows follow HashMap iteration order until the sort at the end.
			DadoCurvaAbcFornecedor dado = new DadoCurvaAbcFornecedor();
			dado.setMestre(new Mestre());
			dado.getMestre().setFornecedor(en.getKey());
			List<Detalhe> listaDetalhe = new ArrayList<>();

			for (Map.Entry<Grupo, Map<SubGrupo, SubDetalhe>> grupo : en.getValue().entrySet()) {

				Detalhe det = new Detalhe();
				det.setGrupo(grupo.getKey());

				List<SubDetalhe> listaSubDetalhe = new ArrayList<>();

				BigDecimal totalValorGrup = BigDecimal.ZERO;
				BigDecimal totalValorCustoGrup = BigDecimal.ZERO;

				for (Map.Entry<SubGrupo, SubDetalhe> subGrupo : grupo.getValue().entrySet()) {

					// Copies the aggregated subgroup into a new SubDetalhe, so the rows in the
					// report are separate objects from those in the map.
					SubDetalhe sub = new SubDetalhe();
					sub.setGrupo(grupo.getKey());
					sub.setSubGrupo(subGrupo.getKey());
					sub.setValor(subGrupo.getValue().getValor());
					sub.setValorCusto(subGrupo.getValue().getValorCusto());
					sub.setValorMarkup(subGrupo.getValue().getValorMarkup());
					sub.setPercLucro(subGrupo.getValue().getPercLucro());
					sub.setPercVenda(subGrupo.getValue().getPercVenda());

					// Group totals add each subgroup value after currency rounding, so a group is
					// the sum of its listed subgroups.
					totalValorGrup = totalValorGrup.add(BigDecimalUtil.currency(sub.getValor()));
					totalValorCustoGrup = totalValorCustoGrup.add(BigDecimalUtil.currency(sub.getValorCusto()));
					listaSubDetalhe.add(sub);
				}

				det.setSubDetalhes(listaSubDetalhe);

				det.setValor(BigDecimalUtil.currency(totalValorGrup));
				det.setValorCusto(BigDecimalUtil.currency(totalValorCustoGrup));
				det.setValorMarkup(BigDecimalUtil.currency(det.getValor().subtract(det.getValorCusto())));

				// valida lucro de acordo com o valor preco
				if (BigDecimalUtil.isZero(det.getValorCusto())) {
					det.setPercLucro(BigDecimalUtil.currency(det.getValorMarkup()));
				} else if (BigDecimalUtil.isPositive(det.getValorCusto()) && !BigDecimalUtil.isZero(det.getValorMarkup())) {
					det.setPercLucro(BigDecimalUtil.currency(
							det.getValorMarkup().divide(det.getValorCusto(), 4, 4).multiply(new BigDecimal(100))));
				} else {
					det.setPercLucro(BigDecimalUtil.currency(BigDecimal.ZERO));
				}

				listaDetalhe.add(det);
			}

			dado.setDetalhes(listaDetalhe);

			BigDecimal totalValorForn = BigDecimal.ZERO;
			BigDecimal totalValorCustoForn = BigDecimal.ZERO;

			// Supplier totals are summed directly from every subgroup of every group, not from the
			// group totals.
			for (Detalhe det : dado.getDetalhes()) {
				for (SubDetalhe subDet : det.getSubDetalhes()) {
					totalValorForn = totalValorForn.add(BigDecimalUtil.currency(subDet.getValor()));
					totalValorCustoForn = totalValorCustoForn.add(BigDecimalUtil.currency(subDet.getValorCusto()));
				}
			}

			dado.getMestre().setValor(BigDecimalUtil.currency(totalValorForn));
			dado.getMestre().setValorCusto(BigDecimalUtil.currency(totalValorCustoForn));
			dado.getMestre().setValorMarkup(BigDecimalUtil.currency(dado.getMestre().getValor().subtract(dado.getMestre().getValorCusto())));

			// valida lucro de acordo com o valor preco
			if (BigDecimalUtil.isZero(dado.getMestre().getValorCusto())) {
				dado.getMestre().setPercLucro(BigDecimalUtil.currency(dado.getMestre().getValorMarkup()));
			} else if (BigDecimalUtil.isPositive(dado.getMestre().getValorCusto())
					&& !BigDecimalUtil.isZero(dado.getMestre().getValorMarkup())) {
				dado.getMestre()
						.setPercLucro(BigDecimalUtil.currency(dado.getMestre().getValorMarkup()
								.divide(dado.getMestre().getValorCusto(), 4, 4).multiply(new BigDecimal(100))));
			} else {
				dado.getMestre().setPercLucro(BigDecimalUtil.currency(BigDecimal.ZERO));
			}

			// total das vendas
			totalValorVenda = totalValorVenda.add(BigDecimalUtil.currency(dado.getMestre().getValor()));
			// The sales and markup grand totals built here are the denominators of the shares
			// below, so shares can only be set after this loop ends.
			totalValorCusto = totalValorCusto.add(BigDecimalUtil.currency(dado.getMestre().getValorCusto()));
			totalValorMkp = totalValorMkp.add(BigDecimalUtil.currency(dado.getMestre().getValorMarkup()));
			listaDados.add(dado);
		}

		// total de porcentagens
		for (DadoCurvaAbcFornecedor dadoCarregado : listaDados) {

			// Rounding mode 3 is ROUND_FLOOR at scale 4: 1 / 3 gives 0.3333, shown as 33.33. A
			// zero sales grand total makes divide throw ArithmeticException; a zero markup grand
			// total, such as markups that cancel out, gives a markup share of zero.
			dadoCarregado.getMestre().setParticip_Venda(BigDecimalUtil
					.currency(dadoCarregado.getMestre().getValor().divide(totalValorVenda, 4, 3).multiply(new BigDecimal(100))));
			dadoCarregado.getMestre().setParticip_Mkp(BigDecimalUtil.currency(BigDecimalUtil.isZero(totalValorMkp) ? BigDecimal.ZERO
					: dadoCarregado.getMestre().getValorMarkup().divide(totalValorMkp, 4, 3).multiply(new BigDecimal(100))));

			// Groups and subgroups are measured against the same grand totals, so each share is a
			// part of the whole report, not of its parent row; a subgroup with 50.00 of 200.00
			// total sales shows 25.00.
			for (Detalhe det : dadoCarregado.getDetalhes()) {
				det.setParticip_Venda(
						BigDecimalUtil.currency(det.getValor().divide(totalValorVenda, 4, 3).multiply(new BigDecimal(100))));
				det.setParticip_Mkp(
						BigDecimalUtil.currency(BigDecimalUtil.isZero(totalValorMkp) ? BigDecimal.ZERO
								: det.getValorMarkup().divide(totalValorMkp, 4, 3).multiply(new BigDecimal(100))));

				for (SubDetalhe subDet : det.getSubDetalhes()) {
					subDet.setParticip_Venda(BigDecimalUtil
							.currency(subDet.getValor().divide(totalValorVenda, 4, 3).multiply(new BigDecimal(100))));
					subDet.setParticip_Mkp(BigDecimalUtil
							.currency(BigDecimalUtil.isZero(totalValorMkp) ? BigDecimal.ZERO
									: subDet.getValorMarkup().divide(totalValorMkp, 4, 3).multiply(new BigDecimal(100))));
				}
			}
		}

		// Copied into a List because Collections.sort needs one; that sort is stable, so rows
		// comparing as 0 keep their map iteration order.
		List<DadoCurvaAbcFornecedor> listaOrdenada = new ArrayList<>(listaDados);

		// ordena lista de acordo com o filtro
		Collections.sort(listaOrdenada, new Comparator<DadoCurvaAbcFornecedor>() {

			@Override
			public int compare(DadoCurvaAbcFornecedor arg0, DadoCurvaAbcFornecedor arg1) {

				DadoCurvaAbcFornecedor dd01 = arg0, dd02 = arg1;

				// CODIGO and ALFABETICA place suppliers with no code or name first, compare two
				// present values in natural order, and break a tie of two missing values by
				// supplier id.
				if (filtro.getOrdenacaoForn() == OrdenacaoCurvaABCFornecedor.CODIGO) {
					if (dd01.getMestre().getFornecedor().getCodigo() != null && dd02.getMestre().getFornecedor().getCodigo() != null) {
						return dd01.getMestre().getFornecedor().getCodigo().compareTo(dd02.getMestre().getFornecedor().getCodigo());
					} else if (dd01.getMestre().getFornecedor().getCodigo() != null
							&& dd02.getMestre().getFornecedor().getCodigo() == null) {
						return 1;
					} else if (dd01.getMestre().getFornecedor().getCodigo() == null
							&& dd02.getMestre().getFornecedor().getCodigo() != null) {
						return -1;
					} else
						return dd01.getMestre().getFornecedor().getId().compareTo(dd02.getMestre().getFornecedor().getId());
				} else if (filtro.getOrdenacaoForn() == OrdenacaoCurvaABCFornecedor.ALFABETICA) {
					if (dd01.getMestre().getFornecedor().getNome() != null && dd02.getMestre().getFornecedor().getNome() != null) {
						return dd01.getMestre().getFornecedor().getNome().compareTo(dd02.getMestre().getFornecedor().getNome());
					} else if (dd01.getMestre().getFornecedor().getNome() != null
							&& dd02.getMestre().getFornecedor().getNome() == null) {
						return 1;
					} else if (dd01.getMestre().getFornecedor().getNome() == null
							&& dd02.getMestre().getFornecedor().getNome() != null) {
						return -1;
					} else
						return dd01.getMestre().getFornecedor().getId().compareTo(dd02.getMestre().getFornecedor().getId());
				} else if (filtro.getOrdenacaoForn() == OrdenacaoCurvaABCFornecedor.QUANTIDADE) {
					// QUANTIDADE orders by the supplier's sales value and MARKUP by its markup,
					// largest first; a missing value goes last and two missing values fall through
					// to 0.
					if (dd01.getMestre().getValor() != null && dd02.getMestre().getValor() != null) {
						return dd02.getMestre().getValor().compareTo(dd01.getMestre().getValor());
					} else if (dd02.getMestre().getValor() != null && dd01.getMestre().getValor() == null) {
						return 1;
					} else if (dd02.getMestre().getValor() == null && dd01.getMestre().getValor() != null) {
						return -1;
					}
				} else if (filtro.getOrdenacaoForn() == OrdenacaoCurvaABCFornecedor.MARKUP) {
					if (dd01.getMestre().getValorMarkup() != null && dd02.getMestre().getValorMarkup() != null) {
						return dd02.getMestre().getValorMarkup().compareTo(dd01.getMestre().getValorMarkup());
					} else if (dd02.getMestre().getValorMarkup() != null && dd01.getMestre().getValorMarkup() == null) {
						return 1;
					} else if (dd02.getMestre().getValorMarkup() == null && dd01.getMestre().getValorMarkup() != null) {
						return -1;
					}
				}

				// Reached when the ordering option is none of the four, including null, so such a
				// filter leaves the rows unsorted.
				return 0;
			}
		});

		return listaOrdenada;
	}

	/**
	 * The report definition is not used; the rows depend only on the filter.
	 */
	@Override
	protected Collection<DadoCurvaAbcFornecedor> listaDados(Relatorio rel, CurvaAbcFornecedorFilter filtro) {
		return listaDados(filtro);
	}

	/**
	 * An empty result raises ValidationException instead of an empty report; titleMiddle is passed
	 * as null.
	 */
	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, CurvaAbcFornecedorFilter filtro) {

		Collection<DadoCurvaAbcFornecedor> listaDados = listaDados(rel, filtro);
		if (listaDados.size() > 0)
			return new DadosRelatorioSimples(new JRBeanCollectionDataSource(listaDados),
					new MapBuilder().put("titleMiddle", null).getMap());

		throw new ValidationException("Não foram encontradas movimentações para a filtragem informada.");
	}

	/**
	 * Returns the unit cost for one order item on the basis the filter selects. CUSTO_ATUAL and
	 * MEDIO_ATUAL read the product complement for the order's branch and the item's grade. The
	 * *_DIA options and ULTIMA_COMPRA ask the price service for the value at the item's inclusion
	 * time, keyed by branch, item and grade ids. Any other basis returns null.
	 */
	private Double buscaPrecoCusto(CurvaAbcFornecedorFilter filtro, PedidoItem pedItem, Produto prod) {
		if (filtro.getPrecoCalculo().equals(PrecoCalculoCurvaABC.CUSTO_ATUAL)) {

			ComplementoProduto compProd = getComplementoProdutoBO().busca(prod, pedItem.getPedido().getFilial(), pedItem.getGrade());
			return compProd.getPrecoCusto();

		} else if (filtro.getPrecoCalculo().equals(PrecoCalculoCurvaABC.CUSTO_DIA)) {
			return getCalculoEstoquePrecoService().getPrecoCustoData(pedItem.getPedido().getFilial().getId(), pedItem.getItem().getId(),
					pedItem.getGrade().getId(), pedItem.getDataHoraInclusao());
		} else if (filtro.getPrecoCalculo().equals(PrecoCalculoCurvaABC.MEDIO_ATUAL)) {

			ComplementoProduto compProd = getComplementoProdutoBO().busca(prod, pedItem.getPedido().getFilial(), pedItem.getGrade());
			return compProd.getPrecoMedio();
		} else if (filtro.getPrecoCalculo().equals(PrecoCalculoCurvaABC.MEDIO_DIA)) {
			return getCalculoEstoquePrecoService().getPrecoMedioData(pedItem.getPedido().getFilial().getId(), pedItem.getItem().getId(),
					pedItem.getGrade().getId(), pedItem.getDataHoraInclusao());
		} else if (filtro.getPrecoCalculo().equals(PrecoCalculoCurvaABC.ULTIMA_COMPRA)) {
			return getCalculoEstoquePrecoService().getPrecoUltimaEntrada(pedItem.getPedido().getFilial().getId(),
					pedItem.getItem().getId(), pedItem.getGrade().getId(), pedItem.getDataHoraInclusao());
		}

		return null;
	}

	/**
	 * Fails with ConfigurationException on first use when no BO was injected, rather than later in
	 * the report.
	 */
	public PedidoBO<Pedido> getPedidoBO() {
		if (pedidoBO == null)
			throw new ConfigurationException("BO do Pedido não implementado.");
		return pedidoBO;
	}

	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}

	public ProdutoBO<Produto> getProdutoBO() {
		if (produtoBO == null)
			throw new ConfigurationException("BO de produto não informado.");
		return produtoBO;
	}

	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}

	public ItemBO<Item> getItemBO() {
		return itemBO;
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

	public CalculoEstoquePrecoService getCalculoEstoquePrecoService() {
		if (calculoEstoquePrecoService == null)
			throw new ConfigurationException("Serviço de cálculo de estoque e preços não configurado.");
		return calculoEstoquePrecoService;
	}

	public void setCalculoEstoquePrecoService(CalculoEstoquePrecoService calculoEstoquePrecoService) {
		this.calculoEstoquePrecoService = calculoEstoquePrecoService;
	}

	public ComplementoProdutoBO<ComplementoProduto> getComplementoProdutoBO() {

		if (complementoProdutoBO == null)
			throw new ConfigurationException("BO de complemento de produto não informado.");

		return complementoProdutoBO;
	}

	public void setComplementoProdutoBO(ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO) {
		this.complementoProdutoBO = complementoProdutoBO;
	}

}
