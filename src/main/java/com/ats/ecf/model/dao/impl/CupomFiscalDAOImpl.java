/*
 * Runs Hibernate queries for fiscal coupons, using Criteria built through AtsCriterionFactory or
 * projections, and HQL strings run on the session from the base class. Lookups by COO, DAV, order
 * code or import keys each run one query and return an entity, a flag, an id or a sum. The
 * fiscal-book listing works in two phases: a grouped projection of coupon items, then batched
 * lookups of complements and ICMS exempt/other values keyed by id, merged back onto each row. Long
 * id lists are split into pages of 1000 or 100, so each IN clause stays bounded. No state is kept
 * between calls.
 */
package com.ats.ecf.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.IsentoOutras;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.ecf.model.dao.CupomFiscalDAO;
import com.ats.ecf.model.pojo.ComplementoECFItem;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.auxiliar.ItemCupomLivroFiscal;
import com.ats.ecf.model.pojo.auxiliar.OrigemDocumentoFinanceiroCupom;
import com.ats.ecf.model.pojo.enumeration.TipoCupom;
import com.ats.ecf.model.pojo.filtro.CupomFiscalFilter;
import com.ats.ecf.model.pojo.filtro.CupomFiscalImportacaoFilter;
import com.ats.financeiro.model.pojo.auxiliar.OrigemDocumentoFinanceiro;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.model.util.ProjectionBuilder;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.venda.model.pojo.auxiliar.ClienteInativoAuxiliar;
import com.ats.venda.model.pojo.filtro.RelatorioLivroFiscalFilter;
import com.ats.venda.model.pojo.filtro.VendaFilter;
import com.google.common.collect.Iterables;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.BasicTransformerAdapter;
import org.hibernate.transform.ResultTransformer;

public class CupomFiscalDAOImpl<Pojo extends CupomFiscal>
		extends BaseCupomFiscalDAOImpl<Pojo> implements CupomFiscalDAO<Pojo> {

	private static final long serialVersionUID = -4207509706418712199L;

	@Override
	public Long buscaIdImportado(int numeroPDV, long idCupomImportado) {
		// Matches both the PDV number and the remote coupon id. The max("id") projection collapses
		// several imports of the same remote coupon to the highest local id, and yields null when
		// none was imported, since SQL MAX over no rows is null.
		AtsCriterionFactory crit = new AtsCriterionFactory()
				.igual("numPdv", numeroPDV)
				.igual("idCupomRemoto", idCupomImportado);
		return (Long) criaCriterio().setProjection(Projections.max("id")).add(crit.criterio())
				.uniqueResult();
	}

	@Override
	public List<Pojo> listaCupomDAV(String numeroDAV) {
		AtsCriterionFactory crit = new AtsCriterionFactory()
				.igual("numeroDAV", numeroDAV);
		return listaPorCriterio(crit.criterios());
	}

	@Override
	public Pojo busca(Filial filial, Integer numeroVenda) {
		return super.busca(filial, numeroVenda);
	}

	public Collection<Pojo> lista(VendaFilter filtro) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<Pojo> listaCupons(CupomFiscalFilter filtro) {
		// Builds one restriction list from five filter fields (filial, DAV, pre-sale, printer and
		// COO). The filter itself must be non-null, because its getters are called directly.
		return listaPorCriterio(new AtsCriterionFactory()
				.igualOpcional("filial.id", filtro.getFilialId())
				.igualOpcional("numeroDAV", filtro.getNumeroDAV())
				.igualOpcional("numeroPreVenda", filtro.getNumeroPreVenda())
				.igualOpcional("impressora.id", filtro.getImpressoraId())
				.igualOpcional("coo", filtro.getCoo())
				.criterios());
	}

	@Override
	public Pojo buscaCupomImportacao(CupomFiscalImportacaoFilter filtro) {
		final Criteria criteria = criaCriterio();
		AtsCriterionFactory crit = new AtsCriterionFactory()
				.igual("ccf", filtro.getCcf())
				.igual("numPdv", filtro.getNumPdv())
				.igual("coo", filtro.getCoo())
				.igual("filial", filtro.getFilial());
		// preenche applies the four equality restrictions to this criteria. uniqueResult returns
		// null when no coupon matches, and throws NonUniqueResultException if several share the
		// same CCF, PDV, COO and filial.
		crit.preenche(criteria);
		return (Pojo) criteria.uniqueResult();
	}

	@Override
	public List<Pojo> buscaCupom(Filial filial, Integer coo, Integer numeroMaquina) {
		// createAlias is an inner join by default, so coupons with no printer are never returned.
		// The alias is what lets the restriction reach imp.numeroMaquina.
		final Criteria criteria = criaCriterio().createAlias("impressora", "imp");
		AtsCriterionFactory crit = new AtsCriterionFactory()
				.igual("coo", coo)
				.igual("imp.numeroMaquina", numeroMaquina)
				.igual("filial", filial);
		crit.preenche(criteria);
		return criteria.list();
	}

	@Override
	public Pojo buscaCupomFiscal(Filial filial, Integer codigoPedidoCupom, String numeroDAV) {
		// A null filial is passed on as a null id, which the HQL equality on filial.id never
		// matches.
		return buscaCupomFiscal(filial == null ? null : filial.getId(), codigoPedidoCupom, numeroDAV);
	}

	@Override
	public Pojo buscaCupomFiscal(Long idFilial, Integer codigoPedidoCupom, String numeroDAV) {
		final StringBuilder hql = new StringBuilder();
		// The CASE picks which number :coo is compared with: the COO for an ECF coupon, the order
		// code for any other type. Example: codigoPedidoCupom 57 finds an ECF coupon with coo 57,
		// or another type with codigoPedido 57, in the same filial and DAV. numeroDAV uses plain
		// equality, so a null DAV matches nothing.
		hql.append("Select cp \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" +
				"\tfrom CupomFiscal cp\t\t\t\t\t\t\t\t\t\t\t\t\n" +
				"\twhere cp.filial.id = :filial\t\t\t\t\t\t\t\t\t\n" +
				"\t\tand CASE WHEN cp.tipoCupom = :tipoECF THEN \t\t\t\t\t\n" +
				"\t\tcp.coo ELSE cp.codigoPedido END = :coo\t\t\t\t\t\t\n"
				+ "\t\tand numeroDAV = :numeroDAV\t\t\t\t\t\t\t\t\t\n");

		// MANUAL flush mode keeps pending session changes from being flushed before this query, so
		// unsaved coupon edits are not seen. uniqueResult throws if several coupons match.
		return (Pojo) getSessao().createQuery(hql.toString())
				.setParameter("filial", idFilial)
				.setParameter("tipoECF", TipoCupom.ECF)
				.setParameter("numeroDAV", numeroDAV)
				.setParameter("coo", codigoPedidoCupom)
				.setFlushMode(FlushMode.MANUAL)
				.uniqueResult();
	}

	@Override
	public List<ItemCupomLivroFiscal> buscaCupomFiscalLivros(RelatorioLivroFiscalFilter filter) {
		// Grouping by every projected column yields one distinct row per coupon item. Only coupons
		// with cancelado null or false are read, within the optional filial and dataPedido period.
		// Cancelled items of those coupons still come back, carrying their own flag.
		List<ItemCupomLivroFiscal> itensLivros = criaCriterio("cuf")
				.createAlias("cuf.itens", "pit")
				.setProjection(Projections.projectionList()
						.add(Projections.groupProperty("cuf.dataHoraCupom"))
						.add(Projections.groupProperty("cuf.numPdv"))
						.add(Projections.groupProperty("cuf.codigoPedido"))
						.add(Projections.groupProperty("pit.id"))
						.add(Projections.groupProperty("pit.complemento.id"))
						.add(Projections.groupProperty("pit.item.id"))
						.add(Projections.groupProperty("pit.totalItemRateado"))
						.add(Projections.groupProperty("pit.cancelado")))
				.add(new AtsCriterionFactory()
						.igualOpcional("cuf.filial", filter.getFilial())
						.periodoOpcional("cuf.dataPedido", filter.getPeriodo())
						.nuloOuFalso("cuf.cancelado").criterio())
				.setResultTransformer(new BasicTransformerAdapter() {
					private static final long serialVersionUID = 1L;

					@Override
					public Object transformTuple(Object[] tuple, String[] aliases) {
						ItemCupomLivroFiscal icl = new ItemCupomLivroFiscal();
						icl.setDataHoraCupom((Date) tuple[0]);
						icl.setNumPdv(NumberUtil.nullableInteger((Number) tuple[1]));
						icl.setCodigoPedido(NumberUtil.nullableInteger((Number) tuple[2]));
						icl.setPedidoItemId(NumberUtil.nullableLong((Number) tuple[3]));
						icl.setComplementoId(NumberUtil.nullableLong((Number) tuple[4]));
						icl.setItemId(NumberUtil.nullableLong((Number) tuple[5]));
						icl.setTotalItemRateado((Double) tuple[6]);
						icl.setCancelado(NullUtil.booleanNotNull((Boolean) tuple[7]));
						return icl;
					}
				})
				.list();
		// The projection carries only complement and item ids. This step fills in the objects
		// afterwards with batched queries, rather than one query per row.
		completaItensLivros(itensLivros);
		return itensLivros;
	}

	/**
	 * Complementa os dados dos itens com os complementos e se são isentos/outros de ICMS.
	 *
	 * @param itensLivros List<ItemCupomLivroFiscal>
	 */
	private void completaItensLivros(List<ItemCupomLivroFiscal> itensLivros) {
		// The maps are first filled with keys and null values only, so each complement or item id
		// is loaded once, however many rows share it.
		Map<Long, IsentoOutras> isentosOutras = new HashMap<>();
		Map<Long, ComplementoECFItem> complementos = new HashMap<>();
		for (ItemCupomLivroFiscal icl : itensLivros) {
			if (icl.getItemId() != null) {
				isentosOutras.put(icl.getItemId(), null);
			}
			if (icl.getComplementoId() != null) {
				complementos.put(icl.getComplementoId(), null);
			}
		}
		buscaComplementosLivros(complementos);
		buscaIsentoOutrasLivros(isentosOutras);
		for (ItemCupomLivroFiscal icl : itensLivros) {
			// Rows with a null id, or with an id no lookup found, get null. No null key is ever
			// inserted, and ids that were not found keep their placeholder null.
			icl.setComplemento(complementos.get(icl.getComplementoId()));
			icl.setIsentoOutrasICMS(isentosOutras.get(icl.getItemId()));
		}
	}

	/**
	 * Carrega o campo {@link IsentoOutras} dos itens.
	 *
	 * @param isentosOutras - {@link Map}
	 */
	protected void buscaIsentoOutrasLivros(Map<Long, IsentoOutras> isentosOutras) {
		// The keys are copied into a list before paging, so results written back into the map
		// never touch the key set being iterated. Example: 2500 item ids give pages of 1000, 1000
		// and 500.
		Iterable<List<Long>> paginas = Iterables.partition(new ArrayList<>(isentosOutras.keySet()), 1000);
		for (List<Long> ids : paginas) {
			// An item id may belong to a product or a service, so each page is queried against
			// both classes. An id found in neither keeps null.
			buscaIsentoOutrasLivros(isentosOutras, ids, Produto.class);
			buscaIsentoOutrasLivros(isentosOutras, ids, Servico.class);
		}
	}

	/**
	 * Carrega o campo {@link IsentoOutras} dos itens.
	 *
	 * @param isentosOutras    - {@link Map}
	 * @param ids              - {@link List}
	 * @param classeProduto    - {@link Class}{@link Item}
	 */
	private void buscaIsentoOutrasLivros(Map<Long, IsentoOutras> isentosOutras, List<Long> ids,
			Class<? extends Item> classeProduto) {
		// Both aliases are inner joins, so an item with no imposto or no CST returns no row and
		// stays null in the map. Each row becomes a key-value pair of item id and its CST
		// isentoOutrasICMS.
		List<ChaveValor<Long, IsentoOutras>> dadosPagina = getSession().createCriteria(classeProduto, "prd")
				.createAlias("prd.imposto", "imp")
				.createAlias("imp.cst", "cst")
				.setProjection(Projections.projectionList()
						.add(Projections.groupProperty("prd.id"))
						.add(Projections.groupProperty("cst.isentoOutrasICMS")))
				.add(Restrictions.in("prd.id", ids))
				.setResultTransformer(DAOUtil.transformaEmChaveValor())
				.list();
		for (ChaveValor<Long, IsentoOutras> cv : dadosPagina) {
			isentosOutras.put(cv.getChave(), cv.getValor());
		}
	}

	/**
	 * Carrega os complementos dos itens
	 *
	 * @param complementos - {@link Map}
	 */
	private void buscaComplementosLivros(Map<Long, ComplementoECFItem> complementos) {
		// Loads whole ComplementoECFItem entities in pages of at most 1000 ids, replacing each
		// placeholder null with the loaded entity.
		Iterable<List<Long>> paginas = Iterables.partition(new ArrayList<>(complementos.keySet()), 1000);
		for (List<Long> ids : paginas) {
			List<ComplementoECFItem> dadosPagina = getSession().createCriteria(ComplementoECFItem.class)
					.add(Restrictions.in("id", ids))
					.list();
			for (ComplementoECFItem cpl : dadosPagina) {
				complementos.put(cpl.getId(), cpl);
			}
		}
	}

	@Override
	public Boolean isCupomCancelado(String codigoFilial, int coo) {
		// Restricting cancelado to true means the projection can only return true or no row, and
		// booleanNotNull covers the no-row null. The filial is matched by codigo, not id.
		// uniqueResult throws if two cancelled coupons share that code and COO.
		Boolean retorno = (Boolean) criaCriterio("cf")
				.setProjection(Projections.property("cancelado"))
				.createAlias("cf.filial", "fil")
				.add(Restrictions.eq("fil.codigo", codigoFilial))
				.add(Restrictions.eq("coo", coo))
				.add(Restrictions.eq("cancelado", true))
				.uniqueResult();
		return NullUtil.booleanNotNull(retorno);
	}

	@Override
	public Boolean isNFCeCancelada(String codigoFilial, int codigoPedidoNFCe) {
		// Same check as isCupomCancelado, but keyed by the NFC-e order code instead of the COO.
		Boolean retorno = (Boolean) criaCriterio("cf")
				.setProjection(Projections.property("cancelado"))
				.createAlias("cf.filial", "fil")
				.add(Restrictions.eq("fil.codigo", codigoFilial))
				.add(Restrictions.eq("codigoPedido", codigoPedidoNFCe))
				.add(Restrictions.eq("cancelado", true))
				.uniqueResult();
		return NullUtil.booleanNotNull(retorno);
	}

	@Override
	public Boolean cupomJaExiste(CupomFiscalFilter filter) {
		// All five filter fields must match at once. uniqueResult throws if more than one coupon
		// matches, and only whether the found entity is null is used.
		final Pojo pojo = (Pojo) criaCriterio("cf")
				.createAlias("cf.filial", "fil")
				.add(Restrictions.eq("cancelado", filter.getCancelado()))
				.add(Restrictions.eq("ccf", filter.getCcf()))
				.add(Restrictions.eq("coo", filter.getCoo()))
				.add(Restrictions.eq("dataHoraCupom", filter.getDataHoraCupom()))
				.add(Restrictions.eq("fil.id", filter.getFilialId()))
				.uniqueResult();
		return !PersistentUtil.isNull(pojo);
	}

	@Override
	public BigDecimal totalFaturadoPeriodo(Periodo periodo, Filial filial) {
		final StringBuilder hql = new StringBuilder();
		// Sums totalPedido over coupons dated between the period bounds (inclusive), not
		// cancelled, and whose operation has consideraVendas true. The inner join drops coupons
		// without an operation.
		hql.append("Select Sum(cp.totalPedido) as valorTotalCupom\t\t\t\t\t\t\n" +
				"\tfrom CupomFiscal cp\t\t\t\t\t\t\t\t\t\t\t\t\n" +
				"\t\tinner join cp.operacao ope\t\t\t\t\t\t\t\t\t\n" +
				"\twhere cp.dataPedido between :dataInicio and :dataFinal\t\t\t\n" +
				"\t\tand cp.filial = :filial\t\t\t\t\t\t\t\t\t\t\n" +
				"\t\tand (cp.cancelado = false or cp.cancelado is null)\t\t\t\n" +
				"\t\tand ope.consideraVendas = true\t\t\t\t\t\t\t\t\n");
		// The SUM returns a Double, or null when no coupon matches, and doubleNotNull replaces
		// that null before the BigDecimal is built. Example: coupons of 10.5 and 4.5 give 15.0.
		return NullUtil
				.bigDecimalNotNull(new BigDecimal(NullUtil.doubleNotNull((Double) getSession().createQuery(hql.toString())
						.setParameter("dataInicio", periodo.getDataInicio())
						.setParameter("dataFinal", periodo.getDataFinal())
						.setParameter("filial", filial)
						.setFlushMode(FlushMode.MANUAL).uniqueResult()).doubleValue()));
	}

	public List<OrigemDocumentoFinanceiro> listaOrigensDocumentoFinanceiro(List<Long> idsReceber) {
		// Returns one row per payment form of the coupon's encerramento whose id is in :idsFormas.
		// The document id comes back negated, and pes.codigo fills both siglaOrigem and
		// codigoPessoa. Left joins keep coupons without pessoa or impressora, leaving those
		// columns null.
		String hql = "select                                          \n"
				+ "    -dpd.id as documentoId,                     \n"
				+ "    pes.codigo as siglaOrigem,                  \n"
				+ "    pes.codigo as codigoPessoa,                 \n"
				+ "    pes.nome as nomePessoa,                     \n"
				+ "    fpg.id as formaPagamentoPedidoId,           \n"
				+ "    dpd.tipoPedido as tipoPedido,               \n"
				+ "    dpd.codigoPedido as codigoPedido,           \n"
				+ "    dpd.coo as coo,                             \n"
				+ "    imp.numeroMaquina as numeroMaquina          \n"
				+ "from CupomFiscal dpd                            \n"
				+ "inner join dpd.encerramento as enc              \n"
				+ "inner join enc.formasPagamento as fpg           \n"
				+ "left join dpd.pessoa as pes                     \n"
				+ "left join dpd.impressora as imp                 \n"
				+ "where fpg.id in (:idsFormas)                    \n";
		// The ids, the "CF" origin code, the row class and the query are handed to the inherited
		// listaOrigensDocumentoFinanceiro overload.
		return listaOrigensDocumentoFinanceiro(idsReceber, "CF", OrigemDocumentoFinanceiroCupom.class, hql);
	}

	@Override
	public List<ClienteInativoAuxiliar> listaDadosClienteInativo(Iterable<Long> idsVendas) {
		// caso não tenha vendas.
		if (NullUtil.isEmpty(idsVendas)) {
			// Returning early also avoids building an IN clause with no ids.
			return Collections.emptyList();
		}
		List<ClienteInativoAuxiliar> listaRetorno = new ArrayList<>();
		ResultTransformer montaClienteInativoAuxiliar = new BasicTransformerAdapter() {
			private static final long serialVersionUID = 1L;

			@Override
			public Object transformTuple(Object[] tuple, String[] aliases) {
				ClienteInativoAuxiliar aux = new ClienteInativoAuxiliar();
				aux.setIdPedido((Long) tuple[0]);
				aux.setCodigoPedido((tuple[1] == null) ? null : tuple[1].toString());
				aux.setTipoPedido((Integer) tuple[2]);
				aux.setDataUltimaCompra((Date) tuple[3]);
				aux.setValorCompra(((Number) tuple[4]).doubleValue());
				// tipoCupom, the last projected column, decides which print data is filled. An ECF
				// coupon gets filial, printer, COO, DAV and pre-sale, with a missing DAV or
				// pre-sale becoming "0". Any other type gets only the NFC-e DANFE link.
				TipoCupom tipoCupom = (TipoCupom) tuple[11];
				if (TipoCupom.ECF == tipoCupom) {
					aux.getDadosImpressaoEcf().setIdFilial((Long) tuple[5]);
					aux.getDadosImpressaoEcf().setImpressora((Long) tuple[6]);
					aux.getDadosImpressaoEcf().setNumeroCoo(NullUtil.integerNotNull((Integer) tuple[7]));
					aux.getDadosImpressaoEcf().setNumeroDav(NullUtil.coalesce(new String[]{(String) tuple[8], "0"}));
					aux.getDadosImpressaoEcf().setNumeroPreVenda(NullUtil.coalesce(new String[]{(String) tuple[9], "0"}));
				} else {
					aux.getDadosImpressaoEcf().setLinkAcessoDanfeNFCe(NullUtil.stringNotNull((String) tuple[10]));
				}
				aux.setTipoCupom(tipoCupom);
				return aux;
			}
		};
		// Ids go in pages of 100, one query per page, and results are appended in page order.
		// Example: 250 sale ids run three queries of 100, 100 and 50. The single transformer above
		// is reused for every page.
		for (final List<Long> ids : Iterables.partition(idsVendas, 100)) {
			@SuppressWarnings("unchecked") List<ClienteInativoAuxiliar> listaParcial = criaCriterio("ped")
					.setProjection(ProjectionBuilder.builder()
							.property("ped.id")
							.property("ped.codigoPedido")
							.property("ped.tipoPedido")
							.property("ped.dataPedido")
							.property("ped.totalPedido")
							.property("ped.filial.id")
							.property("ped.impressora.id")
							.property("ped.coo")
							.property("ped.numeroDAV")
							.property("ped.numeroPreVenda")
							.property("ped.linkAcessoDanfeNFCe")
							.property("ped.tipoCupom")
							.build())
					.add(Restrictions.in("ped.id", ids))
					.setResultTransformer(montaClienteInativoAuxiliar)
					.list();
			listaRetorno.addAll(listaParcial);
		}
		return listaRetorno;
	}

	@Override
	public double valorCupomNaoCanceladoDAV(String numeroDAV) {
		// setMaxResults(1) keeps uniqueResult from throwing when several non-cancelled coupons
		// share the DAV. With no ordering, which coupon's total comes back is left to the
		// database. doubleNotNull covers the no-row case.
		final Number totalPedido = (Number) criaCriterio("cup")
				.setProjection(Projections.property("cup.totalPedido"))
				.add(new AtsCriterionFactory()
						.igual("cup.numeroDAV", numeroDAV)
						.nuloOuFalso("cup.cancelado").criterio())
				.setMaxResults(1)
				.uniqueResult();
		return NullUtil.doubleNotNull(totalPedido);
	}
}
