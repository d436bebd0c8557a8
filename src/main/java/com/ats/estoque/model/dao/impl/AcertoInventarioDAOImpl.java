/*
 * Reads inventory adjustments and the product parts tied to items, using HQL over the entity model
 * and native SQL over the tables, all on the session inherited from HibernateGenericDAO. The HQL
 * methods walk from an adjustment through its stock relations to the stock movements. The native
 * SQL methods join an item's additional data to its part relations, to find which parts items use,
 * the stock behind those parts in a branch, and the rows for the adjustment reports. Several
 * queries set FlushMode.MANUAL, so running them does not first write pending session changes. The
 * private query builder supplies one shared FROM/WHERE tail, so the count of parts and the paged
 * listing of parts see the same rows.
 */
package com.ats.estoque.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.ParteProduto;
import com.ats.estoque.model.dao.AcertoInventarioDAO;
import com.ats.estoque.model.pojo.AcertoInventario;
import com.ats.estoque.model.pojo.InventarioEstoque;
import com.ats.estoque.model.pojo.auxiliar.ItemRelatorioAcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.ParteProdutoRelatorioAcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.RelacaoItemParteAux;
import com.ats.estoque.model.util.TipoMovEstoqueUtil;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.collection.Paginator;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.transform.BasicTransformerAdapter;

/**
 * Generic over the adjustment subtype, so the report methods take the concrete pojo, while
 * entities are keyed by Long ids.
 */
public class AcertoInventarioDAOImpl<Pojo extends AcertoInventario> extends HibernateGenericDAO<Pojo, Long> implements AcertoInventarioDAO<Pojo> {

	@Override
	public boolean existeAcertoPosterior(Long idAcerto) {
		AtsCriterionFactory crits = new AtsCriterionFactory();
		// Later is judged by id alone. With adjustments 5, 7 and 9 stored, idAcerto 7 gives true
		// because 9 > 7, and idAcerto 9 gives false.
		crits.naoNulo("id").maior("id", idAcerto);
		return verificaExistencia(crits.criterios());
	}
	
	@Override
	public Long contaTotalRelacionamentosEstoque(AcertoInventario acerto) {
		// The left join keeps an adjustment that has no relations, and count ignores the null ids,
		// so that case counts 0 instead of returning no row.
		StringBuilder hql = new StringBuilder()
			.append(" Select count(relacionamentos.id) ")
			.append(" From AcertoInventario acerto     ")
			.append(" Left Join acerto.relacionamentosDeEstoque relacionamentos ")
			.append(" Where acerto = :acertoInventario ");

		final Query query = getSession().createQuery(hql.toString());
		// With manual flush, pending unsaved relations are not written before the query runs, so
		// only what is already in the database is counted.
		query.setParameter("acertoInventario", acerto).setFlushMode(FlushMode.MANUAL);
		
		// A null from uniqueResult becomes 0, so callers always get a number.
		return NullUtil.longNotNull((Long) query.uniqueResult());
	}

	@Override
	public Set<Long> retornaIdsMovimentacaoEstoqueAcertoInventario(AcertoInventario acerto) {
		// Distinct and the HashSet both collapse a movement reached through more than one relation
		// into a single id.
		StringBuilder hql = new StringBuilder()
			.append(" Select distinct movimento.id     ")
			.append(" From AcertoInventario acerto     ")
			.append(" Left Join acerto.relacionamentosDeEstoque relacionamentos ")
			.append(" Left Join relacionamentos.movimentoEstoque movimento")
			.append(" Where acerto = :acertoInventario ");
		
		final Query query = getSession().createQuery(hql.toString());
		query.setParameter("acertoInventario", acerto).setFlushMode(FlushMode.MANUAL);

		return new HashSet<>(NullUtil.listNotNull(query.list()));
	}

	@Override
	public Paginator<InventarioEstoque> retornaPaginatorInventarioEstoque(AcertoInventario acerto, int posicaoInicial, int tamanhoPagina) {
		// Returns the relation rows themselves, typed as InventarioEstoque, de-duplicated with
		// distinct.
		StringBuilder hql = new StringBuilder()
				.append(" Select distinct relacionamento   ")
				.append(" From AcertoInventario acerto     ")
				.append(" Left Join acerto.relacionamentosDeEstoque relacionamento ")
				.append(" Left Join relacionamento.movimentoEstoque mov ")
				.append(" Left Join mov.item item ")
				.append(" Left Join mov.relacionamentoGrade grade ")
				.append(" Where acerto = :acertoInventario ");

			final Query query = getSession().createQuery(hql.toString());
			// The start position is applied here, and a page size above zero caps the rows. With
			// zero or less there is no cap.
			query.setParameter("acertoInventario", acerto).setFlushMode(FlushMode.MANUAL).setFirstResult(posicaoInicial);
			
			if (tamanhoPagina > 0) {
				query.setMaxResults(tamanhoPagina);
			}
			
			// Every page call reuses the same query object and lets DAOUtil.pagina apply the
			// requested window, so pages share the parameters bound above.
			return new Paginator<InventarioEstoque>() {
				@Override
				public Iterator<InventarioEstoque> page(int posicaoInicial, int tamanhoPagina) {
					return NullUtil.listNotNull(DAOUtil.pagina(query, posicaoInicial, tamanhoPagina).list()).iterator();
				}
				
				// Reports -1 instead of a total, and no count query is run for it.
				public int size() {
					return -1;
				}
			};
	}

	@Override
	public Boolean existeMovimentoPosteriorAposAcerto(AcertoInventario acerto) {
		// Matches movements in the adjustment's branch whose id is above the highest movement id
		// the adjustment produced, for an item and grade the adjustment also moved. Example: the
		// adjustment produced movements 100 and 104 for item A grade G. Movement 105 for A/G in
		// that branch gives true, 105 for another item gives false, and 103 for A/G gives false
		// because it is not above 104.
		final StringBuilder hql = new StringBuilder()
			.append(" Select movi                                    ")
			.append(" From MovimentoEstoque movi                     ")
			.append(" Inner Join movi.filial fil                     ")
			.append(" Where fil = :param_filial                      ")
			.append(" And   movi.id > ( Select max(mov.id)           ")
			.append("                   From AcertoInventario acerto ")
			.append("                   Inner Join acerto.relacionamentosDeEstoque relacEstoque ")
			.append("                   Inner Join relacEstoque.movimentoEstoque mov            ")
			.append("                   Where acerto = :param_acerto )                          ")
			.append(" And Exists ( Select movEstoque.id                                         ")
			.append("              From AcertoInventario acerto_1                               ")
			.append("              Inner Join acerto_1.relacionamentosDeEstoque relEstoque      ")
			.append("              Inner Join relEstoque.movimentoEstoque movEstoque            ")
			.append("              Where acerto_1 = :param_acerto                               ")
			.append("              And   movi.item  = movEstoque.item                           ")
			.append("              And   movi.relacionamentoGrade = movEstoque.relacionamentoGrade ) ");

		final Query query = getSession().createQuery(hql.toString());
		query.setFlushMode(FlushMode.MANUAL)
			.setParameter("param_filial", acerto.getFilial())
			.setParameter("param_acerto", acerto);
		// The whole matching list is fetched, and only whether it is empty decides the answer.
		return !NullUtil.isEmpty(query.list());
	}

	@SuppressWarnings("unchecked")
	@Override
	public Map<ParteProduto, BigDecimal> buscaEstoqueParteProduto(Filial filial, Collection<ParteProduto> partes, int posicaoInicial, int tamanhoPagina) {
		// Per requested part, sums each branch complement's stock times the quantity of that part
		// per item. Example: part P is used 2 per item X, and X has stock 3 in grade G1 and 1 in
		// G2 in the branch, which gives 2*3 + 2*1 = 8. The subquery's distinct collapses repeated
		// (item, part, quantity) triples.
		final StringBuilder sql = new StringBuilder()
			.append(" Select dados.parte_id, ")
			.append(" Sum((Coalesce(compl.estoque, 0) * Coalesce(dados.quantidade, 0))) as estoque_parte ")
			.append(" From Item it                                                                       ")
			.append(" Inner Join Produto prod on prod.id = it.id                                         ")
			.append(" Inner Join ComplementoProduto compl on compl.produto_id = prod.id                  ")
			.append(" Inner Join RelacionamentoGrade grade on grade.id = compl.relacionamentograde_id    ")
			.append(" Inner Join filial fil on fil.id = compl.filial_id                                  ")
			.append(" Inner Join (Select Distinct i.id as id_item,                                       ")
			.append("                    parte.id as parte_id,                                           ")
			.append("                    relacao.quantidade                                              ")
			.append("             From Item i                                                            ")
			.append("             Inner Join ListaDadosAdicionais li on li.id = i.dadosadicionais_id     ")
			.append("             Inner Join DadosAdicionais da on da.listadadosadicionais_id = li.id    ")
			.append("             Inner Join DadosAdicionaisEletromoveis dl on dl.id = da.id             ")
			.append("             Inner Join DadosAdicionaisEletromoveis_Relacaoparteproduto dr on dr.dadosadicionaiseletromoveis_id = dl.id ")
			.append("             Inner Join RelacaoParteProduto relacao on relacao.id = dr.relacoespartesprodutos_id                        ")
			.append("             Inner Join ParteProduto parte on parte.id = relacao.parteproduto_id    ")
			.append("             Where parte.id In (:partesId)) as dados on dados.id_item = it.id       ")
			.append(" Where fil.id = :filialId  ")
			.append(" Group by dados.parte_id  ");
		
		Query query = getSession().createSQLQuery(sql.toString())
				.setParameter("filialId", filial.getId())
				.setParameterList("partesId", PersistentUtil.coletaIds(partes));
		
		query.setFirstResult(posicaoInicial);
		
		// Zero or a negative page size leaves the row count uncapped.
		if (tamanhoPagina > 0) {
			query.setMaxResults(tamanhoPagina);
		}
		
		Map<ParteProduto, BigDecimal> mapaItemEstoque = new HashMap<>();
		// Maps id to part, so each id in the result rows is turned back into the caller's own
		// ParteProduto instance.
		Map<Long, ParteProduto> mapaPartes = PersistentUtil.mapeiaPorId(partes);
		
		try {
			// Only parts with matching complement rows come back, so parts without stock in the
			// branch are absent from the map rather than mapped to zero.
			for (Object[] obj : NullUtil.listNotNull((List<Object[]>) query.list())) {
				// The native query returns the part id as BigInteger.
				ParteProduto parte = mapaPartes.get(NullUtil.bigIntegerNotNull((BigInteger) obj[0]).longValue());
				// The summed column is read as Double and turned into a BigDecimal through
				// BigDecimalUtil.quantity. A failed cast is wrapped in a RuntimeException below.
				BigDecimal estoque = BigDecimalUtil.quantity((Double) obj[1]); 
				mapaItemEstoque.put(parte, estoque);
			}
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
		
		return mapaItemEstoque;
	}

	@Override
	public Long totalDePartesQueSaoUtilizadasEmItens(Collection<ParteProduto> partes, Boolean multiplosItens) {
		// Counts joined rows, one per item-to-part relation row and not distinct parts. This
		// matches the row count of buscaPartesProdutoQueSaoUtilizadasEmItens, so it can size that
		// method's pages.
		final StringBuilder sql = new StringBuilder()
			.append(" Select Count(parte.id)  ")
			.append(getQueryDePartesQueSaoUtilizadasItens(multiplosItens));
		
		final Query query = getSession().createSQLQuery(sql.toString())
				.setParameterList("partes", PersistentUtil.coletaIds(partes));
		
		// The native count arrives as BigInteger, and null is read as 0.
		return NullUtil.bigIntegerNotNull((BigInteger) query.uniqueResult()).longValue();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Map<ParteProduto, Set<RelacaoItemParteAux>> buscaPartesProdutoQueSaoUtilizadasEmItens(Collection<ParteProduto> partes, Boolean multiplosItens, int posicaoInicial, int tamanhoPagina) {
		// Ordering by part id gives stable pages, and rows of the same part stay adjacent across
		// page boundaries.
		final StringBuilder sql = new StringBuilder()
			.append(" Select parte.id as parte_id,                   ")
			.append(" relacao.quantidade as qtde, item.id as item_id ")
			.append(getQueryDePartesQueSaoUtilizadasItens(multiplosItens))
			.append(" Order By parte.id");
		
		final Query query = getSession().createSQLQuery(sql.toString())
				.setParameterList("partes", PersistentUtil.coletaIds(partes))
				.setFirstResult(posicaoInicial)
				.setMaxResults(tamanhoPagina);
		
		Map<Long, ParteProduto> mapaDePartes = PersistentUtil.mapeiaPorId(partes);
		Map<ParteProduto, Set<RelacaoItemParteAux>> map = new HashMap<>();
		
		for (Object[] obj : NullUtil.listNotNull((List<Object[]>) query.list())) {
			// Columns come back by position: part id, quantity used per item, then item id.
			Long   parteId = NullUtil.bigIntegerNotNull((BigInteger)obj[0]).longValue();
			Integer quantidadeUtilizada = NullUtil.integerNotNull((Integer) obj[1]);
			Long itemId = NullUtil.bigIntegerNotNull((BigInteger) obj[2]).longValue();
			ParteProduto parte = mapaDePartes.get(parteId);
			
			// The Item carries only its id. Nothing else is loaded from the session.
			Item item = new Item();
			item.setId(itemId);
					
			RelacaoItemParteAux relacao = new RelacaoItemParteAux();
			relacao.setParte(parte);
			relacao.setQuantidadeUtilizada(quantidadeUtilizada);
			relacao.setItem(item);
			
			// The first row for a part starts a new set, and put stores it. Example: rows (P,2,X)
			// and (P,1,Y) leave P mapped to a set holding both relations.
			Set<RelacaoItemParteAux> set = NullUtil.setNotNull(map.get(parte));
			set.add(relacao);
			
			map.put(parte, set);
		}
		
		return map;
	}

	/**
	 * Retorna a query de partes que são utilizadas em itens. 
	 * Pode considerar as partes utilizadas em apenas um item ou as partes utilizadas em mais de um item.
	 * 
	 * @param multiplosItens: indica se considera as partes utilizadas em dois ou mais itens. 
	 *                        Quando false (ou nulo), considera as partes utilizadas em exatamente um item
	 */
	private StringBuilder getQueryDePartesQueSaoUtilizadasItens(Boolean multiplosItens) {
		// The EXISTS subquery is tied to the outer row through p.id = parte.id and grouped by
		// part. The HAVING clause therefore filters each part by how many distinct items use it,
		// and the outer query returns every relation row of the parts that pass. Example: if P is
		// used by items X and Y, the count is 2, so P is kept only when multiplosItens is true.
		final StringBuilder sql = new StringBuilder()
			.append(" From Item item ")
			.append(" Inner Join ListaDadosAdicionais li on li.id = item.dadosadicionais_id  ")
			.append(" Inner Join DadosAdicionais da on da.listadadosadicionais_id = li.id ")
			.append(" Inner Join DadosAdicionaisEletromoveis dl on dl.id = da.id          ")
			.append(" Inner Join DadosAdicionaisEletromoveis_Relacaoparteproduto dr on dr.dadosadicionaiseletromoveis_id = dl.id ")
			.append(" Inner Join RelacaoParteProduto relacao on relacao.id = dr.relacoespartesprodutos_id ")
			.append(" Inner Join ParteProduto parte on parte.id = relacao.parteproduto_id                 ")
			.append(" Where Exists (Select Distinct p.id                                                  ")
			.append("               From Item it                                                           ")
			.append("               Inner Join ListaDadosAdicionais li on li.id = it.dadosadicionais_id    ")
			.append("               Inner Join DadosAdicionais da on da.listadadosadicionais_id = li.id   ")
			.append("               Inner Join DadosAdicionaisEletromoveis dl on dl.id = da.id            ")
			.append("               Inner Join DadosAdicionaisEletromoveis_Relacaoparteproduto dr on dr.dadosadicionaiseletromoveis_id = dl.id ")
			.append("               Inner Join RelacaoParteProduto relacao on relacao.id = dr.relacoespartesprodutos_id ")
			.append("               Inner Join ParteProduto p on p.id = relacao.parteproduto_id        ")
			.append("               Where p.id in (:partes)          ")
			.append("               And p.id = parte.id              ")
			.append("               Group by  p.id                   ");
		
		// Each branch also closes the EXISTS parenthesis, so exactly one of them must be appended
		// for the SQL to be complete.
		if (NullUtil.booleanNotNull(multiplosItens)) {
			sql.append("               Having Count(distinct it.id) >= 2) ");	
		} else {
			sql.append("               Having Count(distinct it.id) = 1) ");	
		}
		
		return sql;
	}
	
	@Override
	public Long totalItensQueUtilizamAsPartes(Collection<ParteProduto> partes, Collection<Item> itensADesconsiderar) {
		final boolean contemPartes = !NullUtil.isEmpty(partes) && partes.size() > 0;
		final boolean contemItensADesconsiderar = !NullUtil.isEmpty(itensADesconsiderar) && itensADesconsiderar.size() > 0;
		
		// A null or empty part collection returns 0 at once, so the query never runs with an empty
		// IN list.
		if (!contemPartes) return 0L;
		
		final StringBuilder sql = new StringBuilder()
			.append(" Select count(Distinct it.id) ")
			.append(" From Item it ")
			.append(" Inner Join ListaDadosAdicionais li on li.id = it.dadosadicionais_id ")
			.append(" Inner Join DadosAdicionais da on da.listadadosadicionais_id = li.id ")
			.append(" Inner Join DadosAdicionaisEletromoveis dl on dl.id = da.id ")
			.append(" Inner Join DadosAdicionaisEletromoveis_Relacaoparteproduto dr on dr.dadosadicionaiseletromoveis_id = dl.id ")
			.append(" Inner Join RelacaoParteProduto relacao on relacao.id = dr.relacoespartesprodutos_id ")
			.append(" Inner Join ParteProduto parte on parte.id = relacao.parteproduto_id ")
			.append(" Where parte.id in (:partes) ");
			
			// The NOT IN clause is added under the same flag that binds the itens parameter below,
			// so the placeholder and its binding always appear together.
			if (contemItensADesconsiderar) { 
				sql.append(" And it.id Not In (:itens) ");				
			}
		
		final Query query = getSession().createSQLQuery(sql.toString())
				.setParameterList("partes", PersistentUtil.coletaIds(partes));
		
		if (contemItensADesconsiderar) {
			query.setParameterList("itens", PersistentUtil.coletaIds(itensADesconsiderar));
		}
		
		final Object obj = query.uniqueResult();
		
		// A null result yields 0. Otherwise the BigInteger count is narrowed to long.
		return obj != null ? NullUtil.bigIntegerNotNull((BigInteger) obj).longValue() : 0L; 
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Map<Long, BigDecimal> retornaMapaItemEstoqueQueUtilizamAsPartes(Collection<ParteProduto> partes, Collection<Item> itensADesconsiderar, Filial filial, int posicaoInicial, int tamanhoPagina) {
		final boolean contemItensADesconsiderar = !NullUtil.isEmpty(itensADesconsiderar) && itensADesconsiderar.size() > 0;
		
		// Available stock per item is stock minus reserved, summed over its complements. Example:
		// grade G1 with stock 10 and reserved 3, plus G2 with stock 5 and reserved null, gives 7 +
		// 5 = 12. The inner join to Filial and the branch filter keep only items that have a
		// complement in that branch.
		final StringBuilder sql = new StringBuilder()
			.append(" Select it.id, Sum(Coalesce(compl.estoque, 0) - Coalesce(compl.estoquereservado, 0)) ")
			.append(" From Item it          ")
			.append(" Left Join ComplementoProduto compl on compl.produto_id = it.id                      ")
			.append(" Inner Join Filial fil on fil.id = compl.filial_id                                   ")
			.append(" Inner Join RelacionamentoGrade grade on grade.id = compl.relacionamentograde_id     ")
			.append(" Where fil.id = :paramFilial                                                         ")
			.append(" And   Exists (Select Distinct i.id                                                 ")
			.append("               From Item i                                                           ")
			.append("               Inner Join ListaDadosAdicionais li on li.id = i.dadosadicionais_id    ")
			.append("               Inner Join DadosAdicionais da on da.listadadosadicionais_id = li.id   ")
			.append("               Inner Join DadosAdicionaisEletromoveis dl on dl.id = da.id            ")
			.append("               Inner Join DadosAdicionaisEletromoveis_Relacaoparteproduto dr on dr.dadosadicionaiseletromoveis_id = dl.id ")
			.append("               Inner Join RelacaoParteProduto relacao on relacao.id = dr.relacoespartesprodutos_id                        ")
			.append("               Inner Join ParteProduto parte on parte.id = relacao.parteproduto_id                                        ")
			.append("               Where parte.id In (:partes) ");

		// The exclusion goes inside the EXISTS subquery, before the correlation below that closes
		// it.
		if (contemItensADesconsiderar) { 
			sql.append(" And it.id Not In (:itens) ");				
		}
		
		// Ties the subquery to the outer item and closes the EXISTS parenthesis opened above.
		sql.append(" And it.id = i.id) ");
		sql.append(" Group By it.id ");
			
		final Query query = getSession().createSQLQuery(sql.toString())
				.setParameter("paramFilial", filial.getId())
				.setParameterList("partes", PersistentUtil.coletaIds(partes));
				
		if (contemItensADesconsiderar) {
			query.setParameterList("itens", PersistentUtil.coletaIds(itensADesconsiderar));
		}
		
		query.setFirstResult(posicaoInicial);
		
		// As in the other paged methods, zero or less means no row limit.
		if (tamanhoPagina > 0) {
			query.setMaxResults(tamanhoPagina);
		}
		
		Map<Long, BigDecimal> mapaItemEstoque = new HashMap<>();
		
		try {
			for (Object[] obj : NullUtil.listNotNull((List<Object[]>) query.list())) {
				// Each item returns one row, with its available stock summed over its grades.
				mapaItemEstoque.put(NullUtil.bigIntegerNotNull((BigInteger) obj[0]).longValue(), BigDecimalUtil.quantity((Double) obj[1]));
			}
		} catch(Exception e) {
			// On any failure, the exception is rethrown.
			throw new RuntimeException(e);
		}
		
		return mapaItemEstoque;
	}
	
	@Override
	public List<ParteProdutoRelatorioAcertoInventario> buscaPartesRestantesAcertoEstoque(Pojo pojo) {
		StringBuilder sql = new StringBuilder();
		// Lists the parts counted in the inventories this adjustment settled, with code,
		// description and counted quantity, ordered by code.
		sql.append(" select pp.codigo, ")
		   .append("        pp.descricaopartes, ")
		   .append("\t    ppinv.quantidade ")
		   .append(" from acertoinventario ai ")
		   .append(" inner join acertoinventario_inventario aii on aii.acertoinventario_id = ai.id ")
		   .append(" inner join inventario inv on aii.inventariosacertados_id = inv.id ")
		   .append(" left join inventario_parteprodutoinventario invp on invp.inventario_id = inv.id ")
		   .append(" inner join parteprodutoinventario ppinv on ppinv.id = invp.partesproduto_id ")
		   .append(" inner join parteproduto pp on pp.id = ppinv.parteproduto_id ")
		   .append(" where ai.id = :idAcerto ")
		   .append(" order by pp.codigo ");
		
		List<ParteProdutoRelatorioAcertoInventario> retorno = getSession().createSQLQuery(sql.toString())
				.setParameter("idAcerto", pojo.getId())
				.setResultTransformer(new BasicTransformerAdapter() {
					private static final long serialVersionUID = 1L;

					@Override
					public Object transformTuple(Object[] tuple, String[] aliases) {
						ParteProdutoRelatorioAcertoInventario parteRel = new ParteProdutoRelatorioAcertoInventario();
						parteRel.setCodigo(tuple[0].toString());
						parteRel.setDescricao(tuple[1].toString());
						parteRel.setQuantidade(((BigDecimal)tuple[2]).doubleValue());

						return parteRel;
					}
				}).list();
		
		return NullUtil.listNotNull(retorno);
	}
	
	@Override
	public List<ItemRelatorioAcertoInventario> buscaItensMovimentadosAcertoInventario(Pojo pojo) {
		StringBuilder sql = new StringBuilder();
		// Lists the stock movements tied to the adjustment with item code, description, movement
		// type and quantity, ordered by item code.
		sql.append(" select it.codigo, ")
		   .append("        it.descricao, ")
		   .append("  \t\tmovest.tipomovestoque, ")
		   .append("        movest.quantidade ")
		   .append(" from acertoinventario ai ")
		   .append(" left join acertoinventario_relacaomovimentoestoque air on ai.id = air.acertoinventario_id ")
		   .append(" inner join relacaomovimentoestoque relm on air.relacionamentosdeestoque_id = relm.id ")
		   .append(" inner join movimentoestoque movest on relm.movimentoestoque_id = movest.id ")
		   .append(" inner join item it on movest.item_id = it.id ")
		   .append(" where ai.id = :idAcerto ")
		   .append(" order by it.codigo ");
		List<ItemRelatorioAcertoInventario> retorno = NullUtil.listNotNull(getSession().createSQLQuery(sql.toString())
				.setParameter("idAcerto", pojo.getId())
				.setResultTransformer(new BasicTransformerAdapter() {
					private static final long serialVersionUID = 1L;

					@Override
					public Object transformTuple(Object[] tuple, String[] aliases) {
						ItemRelatorioAcertoInventario itemRel = new ItemRelatorioAcertoInventario();
						itemRel.setCodigo(tuple[0].toString());
						itemRel.setDescricao(tuple[1].toString());
						// The type column is read as an Integer code and mapped through
						// TipoMovEstoqueUtil.
						itemRel.setTipoMovimentoEstoque(TipoMovEstoqueUtil.converteCodigo((Integer)
								tuple[2]));
						// Here the quantity column is read as Double directly.
						itemRel.setQuantidadeMovimentada(((Double)tuple[3]));

						return itemRel;
					}
				}).list());
		
		return retorno;
	}
	
	@Override
	public Long quantidadeItensMovimentosAcertoInv(Pojo pojo) {
		StringBuilder sql = new StringBuilder();
		// Counts the stock relations linked to the adjustment through the join table. The left
		// join makes an adjustment without relations count 0, because count skips the null ids.
		sql.append(" select count(air.relacionamentosdeestoque_id) ")
		.append(" from acertoinventario ai ")
		.append(" left join acertoinventario_relacaomovimentoestoque air on ai.id = air.acertoinventario_id ")
		.append(" where ai.id = :idAcerto ");
		Long result = (Long) getSession().createSQLQuery(sql.toString())
				.setParameter("idAcerto", pojo.getId())
				.setResultTransformer(new BasicTransformerAdapter() {
					private static final long serialVersionUID = 1L;

					@Override
					public Object transformTuple(Object[] tuple, String[] aliases) {
						// Parsing the text form accepts whatever numeric type the driver returns
						// for the count.
						return NumberUtil.parseLong(tuple[0].toString());
					}
				}).uniqueResult();

		// A null result becomes 0.
		return NullUtil.longNotNull(result);
	}
	
}
