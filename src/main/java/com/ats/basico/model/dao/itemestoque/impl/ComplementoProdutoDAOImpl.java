/*
 * Serves as the Hibernate DAO for ComplementoProduto rows, which hold per product, branch (filial)
 * and grid-relationship stock figures (estoque, estoqueReservado, minimum, maximum, costs). Most
 * methods build a Criteria or HQL filter on produto, filial and relacionamentoGrade, then either
 * load entities or aggregate the stock columns with SUM. Aggregates that can come back null,
 * because no rows matched, are turned into 0 before returning. buscaParaGravacao is the locking
 * entry point for writers, while busca reads without a lock. The hqlEstoqueOutrasFiliais fragment
 * is shared by both estoqueOutrasFiliais overloads, which append their own parameters to it.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.dao.itemestoque.ComplementoProdutoDAO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGradeFilialData;
import com.ats.basico.model.pojo.itemestoque.auxiliar.EstoqueProduto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.TotalEstoqueProduto;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.model.util.ProjectionBuilder;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.map.MapUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.LockMode;
import org.hibernate.LockOptions;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Projection;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.BasicTransformerAdapter;

public class ComplementoProdutoDAOImpl<Pojo extends ComplementoProduto> extends HibernateGenericDAO<Pojo,Long> implements ComplementoProdutoDAO<Pojo> { 
	
	private static final long serialVersionUID = 7238506659949289917L; 

	@Override
	public Boolean existeRelacionamentoGradeParaFilial(Filial filial) {
				
		// Only asks whether at least one complement of the branch has a grid relationship with
		// grades; size() over the collection makes the check run in the database.
		Query q = this.getSession().createQuery("select complemento from ComplementoProduto as complemento"
												+ " where complemento.filial.id=" + filial.getId()
												+" and size(complemento.relacionamentoGrade.grades)>0");
		// A single row is enough to answer the existence question, so the query stops after the
		// first match.
		q.setMaxResults(1);
	
		@SuppressWarnings("unchecked")
		List<ComplementoProduto> resultado = q.list();
		if(resultado!=null && resultado.size()>0){
			return true;
		}
		return false;
	}

	
	@Override
	public Pojo busca(final Produto produto, final Filial filial, final RelacionamentoGrade grade) {
		return busca(produto, filial, grade, null);
	}

	
	@Override
	public Pojo buscaParaGravacao(final Produto produto, final Filial filial, final RelacionamentoGrade grade) {
		Pojo pojo = busca(produto, filial, grade, LockMode.PESSIMISTIC_WRITE); // trava o registro para que gravações concomitantes não alterem o mesmo registro a partir de um objeto defasado em memória
		// o refresh garante que o objeto já presente na sessão seja atualizado com os dados do banco
		if(pojo != null) {
			this.getSession().refresh(pojo, LockOptions.UPGRADE);
		}
		return pojo; 
	}

	
	/**
	 * Shared lookup for busca and buscaParaGravacao; produto, filial and grade go through the
	 * igualOpcional variants, and lockMode null means the query takes no database lock.
	 */
	private Pojo busca(final Produto produto, final Filial filial, final RelacionamentoGrade grade, LockMode lockMode) {
		// FlushMode.MANUAL keeps the query from flushing pending session changes first, and
		// setMaxResults(1) lets uniqueResult return the first row instead of failing when several
		// rows match.
		Criteria crit = criaCriterio().add(new AtsCriterionFactory().igualOpcional("produto", produto).igualOpcional("filial", filial)
				.igualOpcional("relacionamentoGrade", grade).criterio()).setFlushMode(FlushMode.MANUAL).setMaxResults(1);
		if(lockMode != null) {
			crit.setLockMode(lockMode);
		}
		return (Pojo)crit.uniqueResult();
	}


	@Override
	public Collection<Long> listaComplementosAtuais(Produto produto) {
		Criteria criteria = this.getSession().createCriteria(getPersistentClass());
		criteria.setFlushMode(FlushMode.MANUAL);
		// Grouping by id projects only the identifiers, so no ComplementoProduto entities are
		// loaded into the session.
		criteria.setProjection(Projections.groupProperty("id"));
		criteria.add(Restrictions.eq("produto.id", produto.getId()));
		return criteria.list();
	}


	@Override
	public Collection<Pojo> listaDadosComplementosAtuais(Produto produto) {
		AtsCriterionFactory crit = new AtsCriterionFactory();
		crit.igual("produto", produto);
		return listaPorCriterio(crit.criterios());
	}


	@Override
	public Collection<Pojo> listaDadosComplementosAtuais(final Filial filial) {
	 return listaDadosComplementosAtuais(filial, null);	
		
	}

	
	@Override
	public Collection<Pojo> listaDadosComplementosAtuais(final Filial filial, final Collection<Item> itens) {
		// Without items the result is every complement of the branch; with items the produto
		// equalities are OR'ed inside the disjunction and AND'ed with the branch filter.
		AtsCriterionFactory crit = new AtsCriterionFactory().igual("filial", filial);
		// permite listar todos os complementos para os produtos escolhidos
		if(!NullUtil.isEmpty(itens)) {
			AtsCriterionFactory critItens = crit.disjuncao();
	  		for(Item i : itens) {
				critItens.igual("produto", i);
			}
		}
		return listaPorCriterio(crit.criterios());
	}

	
	@Override
	public double estoqueTotal(Produto produto, Filial filial, RelacionamentoGrade grade) {
		Projection projSomaEstoque = Projections.sum("estoque");
		// SUM over no matching rows is null, which is returned as 0.
		Number total = (Number)criaCriterio().add(new AtsCriterionFactory().igual("produto", produto).igualOpcional("filial", filial)
				.igualOpcional("relacionamentoGrade", grade).criterio())
			.setProjection(projSomaEstoque).uniqueResult();
		return total == null ? 0. : total.doubleValue();
	}

	
	@Override
	public double estoqueTotalFiliais(Produto produto, Collection<Filial> filiais) {
		Projection projSomaEstoque = Projections.sum("estoque");
		// Same sum as estoqueTotal but across a set of branches through dentre, still restricted
		// to one product.
		Number total = (Number)criaCriterio().add(new AtsCriterionFactory().igual("produto", produto).dentre("filial", filiais).criterio())
			.setProjection(projSomaEstoque).uniqueResult();
		return total == null ? 0. : total.doubleValue();
	}

	
	@SuppressWarnings("unchecked")
	@Override
	public Collection<TotalEstoqueProduto> estoquesModificadosDesde(final Filial filial, final Date dataModificacao, int inicial, int maximo) {
		final Session session = getSession();
		//montagem do critério
		return criaCriterio().add(new AtsCriterionFactory().igualOpcional("filial", filial)
				.maiorIgualOpcional("version", dataModificacao).criterio())
			.setProjection(Projections.projectionList()
			    .add(Projections.groupProperty("produto.id"), "produto_id")
			    .add(Projections.sum("estoque"), "estoque"))
			.setResultTransformer(new BasicTransformerAdapter() {
			   
				private static final long serialVersionUID = 1L;

				@Override
				public Object transformTuple(Object[] tuple, String[] aliases) {
					TotalEstoqueProduto tot = new TotalEstoqueProduto();
					// recupera o produto e insere no total
					tot.setProduto((Produto)session.get(Produto.class, (Serializable)tuple[0]));
					// The BigDecimal is built from the double's decimal text, so 0.1 stays 0.1.
					tot.setEstoque(BigDecimal.valueOf(((Number)tuple[1]).doubleValue()));
					return tot;
				}
		   })
		.setFirstResult(inicial)
		.setMaxResults(maximo)
		.list();
	}

	
	@Override
	public double estoqueReservado(Produto produto, Filial filial, RelacionamentoGrade grade) {
		// Same filter shape as estoqueTotal, applied to the reserved-stock column.
		Projection projSomaEstoqueReservado = Projections.sum("estoqueReservado");
		Number total = (Number)criaCriterio().add(new AtsCriterionFactory().igual("produto", produto).igualOpcional("filial", filial)
				.igualOpcional("relacionamentoGrade", grade).criterio())
			.setProjection(projSomaEstoqueReservado).uniqueResult();
		return total == null ? 0. : total.doubleValue();
	}


	@Override
	public EstoqueProduto informacoesEstoque(final Produto produto, final Filial filial, final RelacionamentoGrade grade) {
		StringBuilder hql = new StringBuilder();
		// Rows are aggregated over the product filter; cost is weighted by stock, for example
		// estoque 10 at cost 5 and 30 at cost 9 give (50+270)/40 = 8, and when total stock is 0
		// the plain average cost is used to avoid dividing by zero.
		hql.append("SELECT SUM(cp.estoque), \t\t\t\t\t\t\t\t\t\t");
		hql.append("  SUM(cp.estoqueReservado),\t\t\t\t\t\t\t\t\t\t");
		hql.append("  SUM(cp.estoqueMinimo),\t\t\t\t\t\t\t\t\t\t");
		hql.append("  SUM(cp.estoqueMaximo), \t\t\t\t\t\t\t\t\t\t");
		hql.append("  (CASE WHEN SUM(cp.estoque) = 0 THEN AVG(cp.precoCusto) ELSE \t");
		hql.append("   (SUM(cp.precoCusto * cp.estoque) / SUM(cp.estoque)) END),\t");
		// Sale price is the average price of the product in default price tables linked to the
		// branch; MAX(cp.produto.id) only lifts the single filtered product id into the aggregate
		// context.
		hql.append("  (SELECT AVG(tpi.preco) FROM TabelaPrecoItem tpi\t\t\t\t");
		hql.append("\t\tINNER JOIN tpi.tabelaPreco tp\t\t\t\t\t\t\t");
		hql.append("\t\tINNER JOIN tp.filiais f\t\t\t\t\t\t\t\t\t");
		hql.append("\tWHERE tpi.item.id = MAX(cp.produto.id) AND\t\t\t\t\t");
		hql.append("\tf.id = :idFilial AND\t\t\t\t\t\t\t\t\t\t");
		hql.append("\ttpi.tabelaPreco.padrao = true)\t\t\t\t\t\t\t\t");
		hql.append("FROM ComplementoProduto cp\t\t\t\t\t\t\t\t\t\t");
		AtsHqlBuilder atsHql = new AtsHqlBuilder();
		atsHql.igual("produto", produto).igualOpcional("filial", filial).igualOpcional("relacionamentoGrade", grade);
		// The WHERE clause and its named parameters come from AtsHqlBuilder, so the params loop
		// below must bind every name it generated.
		hql.append("WHERE ").append(atsHql.toHQL());
		Query query = getSession().createQuery(hql.toString()).setResultTransformer(new BasicTransformerAdapter() {
 			private static final long serialVersionUID = 1L;

 			@Override
			public Object transformTuple(Object[] tuple, String[] aliases) {
				EstoqueProduto estoque = new EstoqueProduto();
				estoque.setEstoque(NullUtil.doubleNotNull((Number)tuple[0])); 
				estoque.setReservado(NullUtil.doubleNotNull((Number)tuple[1])); 
				estoque.setMinimo(NullUtil.doubleNotNull((Number)tuple[2])); 
				estoque.setMaximo(NullUtil.doubleNotNull((Number)tuple[3])); 
				// A negative weighted cost is clamped to 0, for example estoque 10 at 5 and -5 at
				// 20 give (50-100)/5 = -10, stored as 0.
				estoque.setPrecoCusto(Math.max(NullUtil.doubleNotNull((Number)tuple[4]), 0.));
				estoque.setPrecoVenda(NullUtil.doubleNotNull((Number)tuple[5]));
				return estoque;
			}
		});
		Map<String, Object> params = atsHql.getParams();
		if(params != null) {
			for(Map.Entry<String, Object> en : params.entrySet()) {
				query.setParameter(en.getKey(), en.getValue());
			}
		}
		// idFilial is bound separately because the subquery needs the branch id even though the
		// builder already filtered on filial.
		return (EstoqueProduto)query.setParameter("idFilial", filial.getId()).uniqueResult();
	}
	

	@SuppressWarnings("unchecked")
	@Override
		public Collection<Pojo> buscaComplementos(Produto produto, RelacionamentoGrade relacionamentoGrade) {
			// Unlike busca, both produto and relacionamentoGrade use plain igual and every
			// matching complement is returned.
			return criaCriterio().add(new AtsCriterionFactory().igual("produto", produto).igual("relacionamentoGrade", relacionamentoGrade).criterio()).list();
	}


	@Override
	public Boolean contemEstoqueEmOutrasFiliais(Produto produto, Filial filial, RelacionamentoGrade grade) {
		// estoqueOutrasFiliais is null when no row matches, so it is normalized before comparing;
		// for example 10 in stock with 4 reserved elsewhere gives 6 and true.
		Double valor = NullUtil.doubleNotNull(estoqueOutrasFiliais(produto, filial, grade));
		if(valor > 0) {
			return true;
		}
		return false;
	}


	@Override
	public Double estoqueOutrasFiliais(Produto produto, Filial filial, RelacionamentoGrade grade) {
		StringBuilder hql = hqlEstoqueOutrasFiliais();
		Query query = 
				this.getSession()
				.createQuery(hql.toString())
				.setParameter("paramProd", produto)
				.setParameter("paramGrade", grade)
				.setParameter("paramFil", filial);
		return (Double) query.uniqueResult();
	}

	
	@Override
	public Double estoqueOutrasFiliais(Produto produto, RelacionamentoGrade grade, Filial filial, List<Filial> filiais) {
		StringBuilder hql = hqlEstoqueOutrasFiliais();
		// Appended after the base fragment, which ends inside its WHERE clause, so this AND
		// extends the same condition.
		hql.append(" And fil in (:lista) ");
		Query query = 
				this.getSession()
				.createQuery(hql.toString())
				.setParameter("paramProd", produto)
				.setParameter("paramGrade", grade)
				.setParameter("paramFil", filial)
				.setParameterList("lista",filiais);
		return (Double) query.uniqueResult();
	}


	@Override
	public Map<ChaveProdutoGradeFilialData, EstoqueProduto> informacoesEstoque(final Iterable<ChaveProdutoGradeFilialData> chaves) {
		// Null or empty key sets return an immutable empty map without querying.
		if(NullUtil.isEmpty(chaves)) {
			return Collections.emptyMap();
		}
		// One conjunction of product, branch and grid id per requested key, all OR'ed, so a single
		// query fetches every key.
		AtsCriterionFactory serveQualquerUmDestes = new AtsCriterionFactory().disjuncao();
		for(ChaveProdutoGradeFilialData chave : chaves) {
			serveQualquerUmDestes.adicionaCriterio(new AtsCriterionFactory()
					.igual("cpl.produto.id", chave.getProdutoId())
					.igual("cpl.filial.id", chave.getFilialId())
					.igual("cpl.relacionamentoGrade.id", chave.getGradeId())
			);
		}
		List<ChaveValor<ChaveProdutoGradeFilialData, EstoqueProduto>> lista = 
				criaCriterio("cpl").setProjection(
						ProjectionBuilder.builder() 
							.property("cpl.produto.id")
							.property("cpl.relacionamentoGrade.id")
							.property("cpl.filial.id")
							.property("cpl.estoque")
							.property("cpl.estoqueReservado")
							.property("cpl.estoqueMinimo")
							.property("cpl.estoqueMaximo")
							.property("cpl.precoMedio")
							.property("cpl.precoCusto")
							.build()
						)
						.add(serveQualquerUmDestes.criterio())
						.setResultTransformer(
								new BasicTransformerAdapter() {
									private static final long serialVersionUID = 1L;
									@Override
									public Object transformTuple(Object[] tuple, String[] aliases) {
										// The key arguments follow the projection order produto,
										// grade, filial; reordering the projection would build
										// wrong keys.
										ChaveProdutoGradeFilialData chave = ChaveProdutoGradeFilialData.cria((Long)tuple[0], (Long)tuple[1], (Long)tuple[2]);
										EstoqueProduto valor = new EstoqueProduto();
										valor.setEstoque(numero(tuple[3]));
										valor.setReservado(numero(tuple[4]));
										valor.setMinimo(numero(tuple[5]));
										valor.setMaximo(numero(tuple[6]));
										valor.setPrecoMedio(numero(tuple[7]));
										valor.setPrecoCusto(numero(tuple[8]));
										return new ChaveValorImpl(chave, valor);
									}
									
									private double numero(Object o) {
										return NullUtil.doubleNotNull((Number)o);
									}
								}
								)
						.list();
		// converte a lista para map, indexado pela chave sem data
		final Map<ChaveProdutoGradeFilialData, EstoqueProduto> porChaveSemData = MapUtil.cria(lista);
		// associa cada chave solicitada ao estoque encontrado para a sua chave sem data
		final Map<ChaveProdutoGradeFilialData, EstoqueProduto> retorno = new HashMap<ChaveProdutoGradeFilialData, EstoqueProduto>();
		// The keys are iterated a second time here, so the Iterable must allow repeated iteration;
		// every requested key is put in the result, even one with no matching row.
		for(ChaveProdutoGradeFilialData chave : chaves) {
			retorno.put(chave, porChaveSemData.get(chave.semData()));
		}
		return retorno;
	}


	/**
	 * Available stock in other branches is total stock minus total reserved, with null columns
	 * counted as 0; the three parameters must be bound by the caller.
	 */
	private StringBuilder hqlEstoqueOutrasFiliais() {
		StringBuilder hql = new StringBuilder();
		hql
		.append(" Select (Sum(coalesce(comp.estoque,0)) - Sum(coalesce(comp.estoqueReservado,0))) ")
		.append(" From  ComplementoProduto comp          ")
		.append(" Join  comp.produto prod                ")
		.append(" Join  comp.filial fil                  ")
		.append(" Join  comp.relacionamentoGrade grade   ")
		.append(" Where prod = :paramProd                ")
		.append(" And grade =  :paramGrade               ")
		.append(" And fil <>   :paramFil                 ");
		return hql;
	}
	
}
