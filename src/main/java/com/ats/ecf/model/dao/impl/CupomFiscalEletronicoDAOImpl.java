/*
 * Runs Hibernate queries over CupomFiscalEletronico records for tax reporting. It returns the
 * access keys of non-cancelled coupons by order code, and item rows for the fiscal books. It also
 * returns date- and number-ordered coupon lists for SPED files and a per-item revenue report with
 * PIS/COFINS data. The fiscal-book query reads flat grouped tuples first. completaItensLivros then
 * gathers the distinct complement and item ids, loads them in bulk and attaches the results to
 * each row.
 */
package com.ats.ecf.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.IsentoOutras;
import com.ats.documentofiscal.model.pojo.auxiliar.ReceitasIsentasEFDContribuicaoAux;
import com.ats.ecf.model.dao.CupomFiscalEletronicoDAO;
import com.ats.ecf.model.pojo.ComplementoPedidoItemCFe;
import com.ats.ecf.model.pojo.CupomFiscalEletronico;
import com.ats.ecf.model.pojo.auxiliar.ItemCupomLivroFiscal;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.venda.model.pojo.Complemento;
import com.ats.venda.model.pojo.filtro.RelatorioLivroFiscalFilter;
import com.google.common.collect.Iterables;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.BasicTransformerAdapter;

public class CupomFiscalEletronicoDAOImpl<Pojo extends CupomFiscalEletronico>
	extends CupomFiscalDAOImpl<Pojo>
	implements CupomFiscalEletronicoDAO<Pojo> {

	private static final long serialVersionUID = 4040244344887867378L;

	@SuppressWarnings("unchecked")
	@Override
	public Collection<String> listaCuponsCodigoPedido(Collection<Integer> codigos, Filial filial) {
		// createAlias joins inner by default, so coupons without a complementoCFe are left out of
		// the result.
		Criteria criteria = criaCriterio("pojo")
				.createAlias("pojo.filial", "filial")
				.createAlias("pojo.complementoCFe", "compl");
		AtsCriterionFactory filtragem = new AtsCriterionFactory();
		filtragem
			.igual("filial", filial)
			.igual("pojo.cancelado", false)
			.dentre("pojo.codigoPedido", codigos);
		filtragem.preenche(criteria);
		// Only the access key column is projected, so the list holds strings rather than coupon
		// entities.
		criteria.setProjection(Projections.property("compl.chaveAcesso"));
		return criteria.list();
	}

	@Override
	public List<ItemCupomLivroFiscal> buscaCFeFiscalLivros(RelatorioLivroFiscalFilter filter) {
		// Every projected column is also a group-by column, so identical rows from the item join
		// collapse into one. Coupons with no items drop out through the inner join on cfe.itens.
		List<ItemCupomLivroFiscal> itensLivros = criaCriterio("cfe")
				.createAlias("cfe.itens", "pit")
				.setProjection(Projections.projectionList()
						.add(Projections.groupProperty("cfe.dataHoraCupom"))	//dataHoraCupom
						.add(Projections.groupProperty("cfe.numPdv"))			// numPdv
						.add(Projections.groupProperty("cfe.codigoPedido"))		// codigoPedido
						.add(Projections.groupProperty("pit.id"))				// pedItemId
						.add(Projections.groupProperty("pit.complemento.id"))	// complemento
						.add(Projections.groupProperty("pit.item.id"))			// itemId
						.add(Projections.groupProperty("pit.totalItemRateado"))	// totalItem
						.add(Projections.groupProperty("pit.cancelado"))		// cancelado
				)
				.add(new AtsCriterionFactory()
						.igualOpcional("cfe.filial", filter.getFilial())
						.periodoOpcional("cfe.dataPedido", filter.getPeriodo())
						.nuloOuFalso("cfe.cancelado")
						.criterio()
					)
				.setResultTransformer(new BasicTransformerAdapter() {
					private static final long serialVersionUID = 1L;

					@Override
					public Object transformTuple(Object[] tuple, String[] aliases) {
						// Tuple positions follow the order of the projection list above, so
						// reordering or inserting a projection means shifting these indexes too.
						ItemCupomLivroFiscal icl = new ItemCupomLivroFiscal();
						icl.setDataHoraCupom((Date) tuple[0]);
						// Numeric columns are read as Number and converted through the nullable
						// helpers, so a null id or code stays null instead of failing.
						icl.setNumPdv(NumberUtil.nullableInteger((Number) tuple[1]));
						icl.setCodigoPedido(NumberUtil.nullableInteger((Number) tuple[2]));
						icl.setPedidoItemId(NumberUtil.nullableLong((Number) tuple[3]));
						icl.setComplementoId(NumberUtil.nullableLong((Number) tuple[4]));
						icl.setItemId(NumberUtil.nullableLong((Number) tuple[5]));
						icl.setTotalItemRateado((Double) tuple[6]);
						// A null cancelado column is stored as a plain boolean through
						// booleanNotNull.
						icl.setCancelado(NullUtil.booleanNotNull((Boolean) tuple[7]));
						return icl;
					}
				})
				.list();
		// Each row comes back with only ids, and the complement and isento/outras values are
		// filled in afterwards.
		completaItensLivros(itensLivros);
		return itensLivros;
	}

	/**
	 * The first pass puts each id into a map with a null placeholder, so duplicate ids collapse
	 * and each one is looked up once. The loaders then replace the placeholders. Rows whose id is
	 * null, or whose id was not found, get null from the final get.
	 */
	private void completaItensLivros(List<ItemCupomLivroFiscal> itensLivros) {
		Map<Long, IsentoOutras> isentosOutras = new HashMap<>();
		Map<Long, ComplementoPedidoItemCFe> complementos = new HashMap<>();
		for(ItemCupomLivroFiscal icl : itensLivros) {
			if (icl.getItemId() != null) {
				isentosOutras.put(icl.getItemId(), null);
			}
			if (icl.getComplementoId() != null) {
				complementos.put(icl.getComplementoId(), null);
			}
	    }
	    buscaComplementosLivros(complementos);
	    buscaIsentoOutrasLivros(isentosOutras);
	    for(ItemCupomLivroFiscal icl : itensLivros) {
	    	// The loaded ComplementoPedidoItemCFe is stored on the row as a Complemento.
	    	icl.setComplemento((Complemento) complementos.get(icl.getComplementoId()));
	    	icl.setIsentoOutrasICMS(isentosOutras.get(icl.getItemId()));
	    }
	}

	/**
	 * Ids are sent in pages of at most 1000 to bound the IN list. For example, 2500 ids produce
	 * three queries of 1000, 1000 and 500. Ids with no matching record keep their null
	 * placeholder.
	 */
	private void buscaComplementosLivros(Map<Long, ComplementoPedidoItemCFe> complementos) {
		for(List<Long> ids : Iterables.partition(new ArrayList<>(complementos.keySet()), 1000)) {
			List<ComplementoPedidoItemCFe> dadosPagina = getSession().createCriteria(ComplementoPedidoItemCFe.class)
					.add(Restrictions.in("id", ids))
					.list();
			for(ComplementoPedidoItemCFe cpl : dadosPagina) {
				complementos.put(cpl.getId(), cpl);
			}
		}
	}

	@Override
	public Collection<Pojo> listaDadosSped(ArquivoEFDFilter filtro) {
		AtsCriterionFactory factory = new AtsCriterionFactory()
				.periodoOpcional("dataPedido", filtro.getPeriodo())
				.igual("filial", filtro.getFilial())
		;

		// Recupera uma lista de registros baseado no filtro e na ordenação
		Order[] orders = new Order[2];
		// Coupons are sorted by order date, then by SAT coupon number within the same date.
		orders[0] = Order.asc("dataPedido");
		orders[1] = Order.asc("numeroCupomSat");

		return listaPorCriterio(0, orders, factory.criterios());
	}

	/**
	 * Builds the same filter and ordering as listaDadosSped, taking the branch and period directly
	 * instead of from an ArquivoEFDFilter.
	 */
	@Override
	public Collection<Pojo> listaDadosSpedContribuicao(Filial filial,
			Periodo periodo) {
		AtsCriterionFactory factory = new AtsCriterionFactory()
			.periodoOpcional("dataPedido", periodo)
			.igual("filial", filial);

		// Recupera uma lista de registros baseado no filtro e na ordenação
		Order[] orders = new Order[2];
		orders[0] = Order.asc("dataPedido");
		orders[1] = Order.asc("numeroCupomSat");

		return listaPorCriterio(0, orders, factory.criterios());
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<ReceitasIsentasEFDContribuicaoAux> buscaReceitasConsolidadasEFDContribuicao(
			Collection<Filial> filiais, Periodo periodo) {
		StringBuilder sqlBuilder = new StringBuilder();
		AtsHqlBuilder hqlBuilder = new AtsHqlBuilder();

		// All joins are inner joins, so an item lacking a classification, complement, PIS or
		// COFINS record is excluded. The tabs and spaces are only whitespace inside the HQL. The
		// seven selected columns map by position onto the transformer below.
		sqlBuilder
			.append("SELECT pedIt.totalItemRateado,\t\t\t\t\t\t ")
			.append("       pis.cst,\t\t\t\t\t\t  \t\t         ")
			.append("       pis.aliquota,\t\t\t\t\t\t\t\t\t ")
			.append("       cofins.cst,\t\t\t\t\t\t\t\t\t ")
			.append("\t\t  cofins.aliquota,\t\t\t\t\t\t\t\t ")
			.append("       classif.codNatReceita,\t\t\t\t\t\t ")
			.append("       COALESCE(classif.codigoNcm, classif.codigoNbs) ")
			.append("FROM CupomFiscalEletronico cfe\t\t\t\t\t\t ")
			.append("\t\tINNER JOIN cfe.itens pedIt\t\t\t\t\t\t ")
			.append("\t\tINNER JOIN pedIt.item item\t\t\t\t\t\t ")
			.append("\t\tINNER JOIN item.classificacaoFiscal classif      ")
			.append("\t\tINNER JOIN pedIt.complemento complCfe\t         ")
			.append("\t\tINNER JOIN complCfe.pis pis\t\t\t         \t ")
			.append("\t\tINNER JOIN complCfe.cofins cofins\t        \t ");

		hqlBuilder
			.dentre("cfe.filial", filiais)
			.periodoOpcional("cfe.dataPedido", periodo)
			.diferente("cfe.cancelado", true);

		// WHERE is appended only when the builder produced conditions.
		if (!hqlBuilder.toHQL().isEmpty()) {
			sqlBuilder.append(new StringBuilder(" WHERE ").append(hqlBuilder.toHQL()).toString());
		}

		Query query = getSession().createQuery(sqlBuilder.toString());

		Map<String, Object> params = hqlBuilder.getParams();
		// The builder's conditions use named parameters, so each collected value is bound by its
		// key.
		if (params != null) {
			for (Map.Entry<String, Object> en : params.entrySet()) {
				query.setParameter(en.getKey(), en.getValue());
			}
		}

		return query.setResultTransformer(new BasicTransformerAdapter() {
			private static final long serialVersionUID = 1L;
			@Override
			public Object transformTuple(Object[] tuple, String[] aliases) {
				ReceitasIsentasEFDContribuicaoAux item = new ReceitasIsentasEFDContribuicaoAux();
				// A null total becomes zero before conversion. new BigDecimal(double) keeps the
				// exact binary value, so 0.1 turns into a long decimal expansion rather than
				// exactly 0.1.
				item.setValorTotal(new BigDecimal(NullUtil.doubleNotNull((Double) tuple[0]).doubleValue()));
				item.setCstPis((String) tuple[1]);
				item.setAliquotaPis(NullUtil.bigDecimalNotNull((BigDecimal) tuple[2]));
				item.setCstCofins(tuple[3].toString());
				item.setAliquotaCofins(NullUtil.bigDecimalNotNull((BigDecimal) tuple[4]));
				item.setCodigoNaturezaReceita((String) tuple[5]);
				// Column 6 is the NCM code, with the NBS code used when NCM is null.
				item.setClassificacaoFiscal((String) tuple[6]);
				return item;
			}
		}).list();
	}
}
