/*
 * Reads and checks the grade relationships of products. It lists them by product, by profile or by
 * grade, finds which ones other tables reference, detects reference codes that clash, and builds
 * description texts for each relationship. Most lookups are Hibernate criteria with
 * FlushMode.MANUAL, so pending session changes are not flushed before the query. The grade-based
 * listing runs a native SQL query on the link table relacionamentograde_grade and then loads each
 * id one by one with buscaPelaChave. The usage check reads foreign key metadata through the
 * inherited connection helpers and runs plain JDBC.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.dao.itemestoque.RelacionamentoGradeDAO;
import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;

import java.math.BigInteger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.util.StopWatch;

public class RelacionamentoGradeDAOImpl<Pojo extends RelacionamentoGrade>
		extends HibernateGenericDAO<Pojo, Long> implements
		RelacionamentoGradeDAO<Pojo> {

	private static final long serialVersionUID = 7660470271767597849L;

	/**
	 * @see RelacionamentoGradeDAO#listaPorGrades(RelacionamentoGrade)
	 */
	@Override
	public List<Pojo> listaPorGrades(Pojo pojo) {
		return null;
	}

	/**
	 * @see RelacionamentoGradeDAO#listaRelacionamentosAtuais(Produto)
	 */
	@Override
	public Collection<Pojo> listaRelacionamentosAtuais(
			Produto produto) {
		// Matches on produto.id, so the product only needs its id set. The FlushMode.MANUAL below
		// keeps this read from flushing unsaved relationships held in the current session.
		Criteria criteria = this.getSession().createCriteria(
				this.getPersistentClass());
		criteria.setFlushMode(FlushMode.MANUAL);
		criteria.add(Restrictions.eq("produto.id", produto.getId()));
		return criteria.list();
	}

	/**
	 * @see RelacionamentoGradeDAO#listaRelacionamentosAtuais(PerfilGrade)
	 */
	@Override
	public Collection<Pojo> listaRelacionamentosAtuais(
			PerfilGrade perfil) {
		// Starts from the profile rather than from the relationship entity and joins its
		// relacionamentos collection under the alias grade. ALIAS_TO_ENTITY_MAP turns each row
		// into a map keyed by alias, and only the grade entry of each map is kept.
		Criteria criteria = this.getSession().createCriteria(PerfilGrade.class,
				"perfil");
		criteria.setFlushMode(FlushMode.MANUAL);
		criteria.add(Restrictions.eq("perfil.id", perfil.getId()));
		Criteria critGrade = criteria.createCriteria("relacionamentos", "grade");
		critGrade.setResultTransformer(Criteria.ALIAS_TO_ENTITY_MAP);

		Collection<Pojo> retorno = new ArrayList<Pojo>();
		for (Object o : critGrade.list()) {
			Pojo pj = (Pojo) ((Map) o).get("grade");
			retorno.add(pj);
		}
		return retorno;
	}

	/**
	 * @see RelacionamentoGradeDAO#listaRelacionamentosAtuais()
	 */
	@Override
	public List<Pojo> listaRelacionamentosAtuais() {
		// A null filter makes the native query read every distinct relationship id in the link
		// table.
		return this.listaRelacionamentos(null);
	}

	/**
	 * @see RelacionamentoGradeDAO#listaRelacionamentosPorGrade(Grade)
	 */
	@Override
	public List<Pojo> listaRelacionamentosPorGrade(Grade grade) {
		// The grade id is appended as a number into the SQL text; with id 12 the query ends in
		// "where rg.grades_id = 12".
		String filtro = new StringBuilder("where rg.grades_id = ").append(
				grade.getId()).toString();

		return this.listaRelacionamentos(filtro);
	}

	/**
	 * @param filtro
	 *            Where para a query.
	 * @return Query com os ids dos relacionamentos.
	 */
	private Query relacionamentos(String filtro) {
		// DISTINCT keeps a relationship linked to several grades from being loaded more than once.
		// The optional filter text is appended right after the alias rg, so it must carry its own
		// where keyword.
		String sql = "select DISTINCT rg.relacionamentos_id from relacionamentograde_grade rg ";

		if (!NullUtil.isEmpty(filtro)) {
			sql += filtro;
		}

		return this.getSession().createSQLQuery(sql);
	}

	/**
	 * Lista Grades utilizando a tabela relacionamentograde_grade.
	 * 
	 * @param filtro
	 *            Where para a query.
	 * @return Lista de todos os relacionamentos.
	 */
	private List<Pojo> listaRelacionamentos(String filtro) {
		// Both branches end up passing the filter on, with an empty filter turning into null;
		// relacionamentos ignores both the same way.
		List<?> listId;

		if (!NullUtil.isEmpty(filtro)) {
			listId = this.relacionamentos(filtro).list();
		} else {
			listId = this.relacionamentos(null).list();
		}

		if (listId != null && !listId.isEmpty() && listId.size() > 0) {
			List<Pojo> lista = new ArrayList<Pojo>();
			for (Object id : listId) {
				// Native SQL returns the id column as BigInteger here, and it is narrowed to long
				// before the entity lookup. Each id costs one buscaPelaChave call.
				lista.add(this.buscaPelaChave(((BigInteger) id)
						.longValue()));
			}
			if (lista != null && !lista.isEmpty() && lista.size() > 0) {
				return lista;
			}
			return null;
		}
		// When there are no ids or no loaded entities, the result is null rather than an empty
		// list, so callers must check for null.
		return null;
	}

	/**
	 * @see RelacionamentoGradeDAO#relacionamentoGradeJaMovimentado(RelacionamentoGrade)
	 */
	@Override
	public boolean relacionamentoGradeJaMovimentado(
			RelacionamentoGrade relacionamentoGrade) {
		// Delegates to the inherited isUsed check on table relacionamentograde for this id; the
		// meaning of the true and null arguments is defined there.
		return super.isUsed(relacionamentoGrade.getId(), "relacionamentograde",
				true, null);
	}

	/**
	 * @see RelacionamentoGradeDAO#relacionamentoGradeJaMovimentado(List)
	 */
	@Override
	public List<Long> relacionamentoGradeJaMovimentado(List<Long> ids) {
		try {
			// These referencing tables are left out of the check, so price movements and the grade
			// link table do not count as usage.
			Set<String> ignorar = new HashSet<String>();
			ignorar.add("MOVIMENTOPRECOVENDA");
			ignorar.add("MOVIMENTOPRECOCUSTO");
			ignorar.add("RELACIONAMENTOGRADE_GRADE");
			Connection con = super.getConexao();
			ResultSet rs = super
					.getForeignkeyRefPrimaryKeyDaTabela("relacionamentograde");
			// The map pairs each referencing table name (key) with its foreign key column (value),
			// which is how the query below uses them.
			Map<String, String> mapTbColumnFK = super.mapTableColumnFk(rs,
					ignorar, true);
			if (mapTbColumnFK.isEmpty()) {
				return NullUtil.listNotNull(null);
			}
			// Turns the id list into a comma list; for example, [3, 7] becomes "3,7".
			String lista = ids.toString().replaceAll("[\\[\\]\\s]", "");
			StringBuilder sql = new StringBuilder();
			for (String chave : mapTbColumnFK.keySet()) {
				if (sql.length() > 0) {
					sql.append(" UNION ");
				}
				// Each table adds one select whose column is aliased to grade, for example (select
				// c as grade from T where c in (3,7)), joined with UNION. UNION drops repeated
				// ids, so each used id comes back once.
				sql.append(MessageFormat.format(
						"(select {1} as grade from {0} where {1} in ({2}))",
						chave, mapTbColumnFK.get(chave), lista));
			}
			logger.debug(sql.toString());
			PreparedStatement st = con.prepareStatement(sql.toString());
			try {
				ResultSet result = st.executeQuery();
				List<Long> retorno = new ArrayList<Long>();
				while (result.next()) {
					retorno.add(result.getLong("grade"));
				}
				result.close();
				return retorno;
			} finally {
				st.close();
			}
		} catch (Exception e) {
			// Any failure while reading metadata or running the query is logged, and the method
			// then returns null.
			logger.error(e);
		}
		return null;
	}

	/**
	 * @see RelacionamentoGradeDAO#listaReferenciasRepetidas(List, java.lang.Long)
	 */
	@Override
	public List<String> listaReferenciasRepetidas(List<String> referenciasGrade, Long idIgnorar) {

		// Null or empty input returns null without querying.
		if (NullUtil.isEmpty(referenciasGrade)) {
			return null;
		}

		// The inner join to produto and the optional inequality on prod.id, built from idIgnorar,
		// restrict which products' references count. Only the referencia column is projected.
		Criteria criteria = this.criaCriterio().createAlias("produto", "prod",
				Criteria.INNER_JOIN);
		criteria.setFlushMode(FlushMode.MANUAL);
		criteria.add(Restrictions.in("referencia", referenciasGrade))
				.add(new AtsCriterionFactory().diferenteOpcional("prod.id", idIgnorar).criterio())
				.setProjection(Projections.property("referencia"));

		// Efetua busca no banco
		List<String> referenciasRepetidas = criteria.list();

		// Procura referencia repetidas no proprio lista digitada pelo usuario
		List<String> referenciasPassadas = new ArrayList<String>();
		// In this second pass over the input, the first occurrence of a reference is remembered
		// and each later one is appended. For ["A", "B", "A", "A"] with no database hits, the
		// result is ["A", "A"]; blank entries are skipped. A reference found in the database that
		// is also repeated in the input appears more than once.
		for (String referencia : referenciasGrade) {
			if (!NullUtil.isEmpty(referencia) && !referenciasPassadas.contains(referencia)) {
				referenciasPassadas.add(referencia);
			} else if (!NullUtil.isEmpty(referencia) && referenciasPassadas.contains(referencia)) {
				referenciasRepetidas.add(referencia);
			}
		}

		return referenciasRepetidas;
	}

	/**
	 * @see RelacionamentoGradeDAO#listaGradesReferenciasRepetidas(Produto)
	 */
	@Override
	public List<RelacionamentoGrade> listaGradesReferenciasRepetidas(Produto produto) {

		// Runs the same two passes as listaReferenciasRepetidas but returns relationship entities.
		// First come database rows that share a reference, then the product's own relationships
		// whose reference repeats an earlier one. Returns null when the product has no
		// relationships or none of them has a reference.
		if (NullUtil.isEmpty(produto.getRelacionamentosGrade())) {
			return null;
		}

		// Loop para adiconar todas as referencias em uma só lista
		List<String> referencias = new ArrayList<String>();
		for (RelacionamentoGrade grade : NullUtil.collectionNotNull(produto.getRelacionamentosGrade())) {
			if (!NullUtil.isEmpty(grade.getReferencia())) {
				referencias.add(grade.getReferencia());
			}
		}

		if (!NullUtil.isEmpty(referencias)) {
			// Passes the product's own id to the optional inequality on prod.id.
			Criteria criteria = this.criaCriterio("pojo").createAlias("pojo.produto", "prod",
					Criteria.INNER_JOIN);
			criteria.setFlushMode(FlushMode.MANUAL);
			criteria.add(Restrictions.in("pojo.referencia", referencias)).add(
							new AtsCriterionFactory().diferenteOpcional("prod.id",
									produto.getId()).criterio());

			// Efetua busca no banco
			List<RelacionamentoGrade> relacionamentos = criteria.list();

			// Procura referencia repetidas no proprio lista digitada pelo usuario
			List<String> referenciasPassadas = new ArrayList<String>();
			for (RelacionamentoGrade grade : produto.getRelacionamentosGrade()) {
				if (!NullUtil.isEmpty(grade.getReferencia()) && !referenciasPassadas.contains(grade.getReferencia())) {
					referenciasPassadas.add(grade.getReferencia());
				} else if (!NullUtil.isEmpty(grade.getReferencia()) && referenciasPassadas.contains(grade.getReferencia())) {
					relacionamentos.add(grade);
				}
			}

			return relacionamentos;
		}

		return null;
	}

	/**
	 * @see RelacionamentoGradeDAO#buscaPorReferencia(String)
	 */
	@Override
	public RelacionamentoGrade buscaPorReferencia(String referencia) {
		Criteria criteria = this.criaCriterio();
		criteria.add(Restrictions.eq("referencia", referencia));
		List<RelacionamentoGrade> list = criteria.list();
		// Returns the first match in list order, or null when nothing has this reference.
		return list == null || list.size() == 0 ? null : list.iterator().next();
	}

	/**
	 * @see RelacionamentoGradeDAO#getDescricoes(Produto)
	 */
	@Override
	public Map<Long, ChaveValor<String, String>> getDescricoes(Produto prod) {
		// The StopWatch times the query, the grouping and the final copy separately, and its
		// summary goes to the debug log.
		StopWatch sw = new StopWatch("Carregando as descrições das grades do produto id=" + prod.getId());

		sw.start("Buscando do banco...");
		// Each row holds one relationship id with one of its grades. Ordering by relationship id
		// and then by dimensao fixes the order in which the grade texts are joined.
		List<Object[]> dados = this.criaCriterio("rgr")
				.createAlias("rgr.grades", "grd")
				.setProjection(
					Projections.projectionList()
						.add(Projections.distinct(Projections.property("rgr.id")))
						.add(Projections.property("grd.dimensao"))
						.add(Projections.property("grd.descricao"))
						.add(Projections.property("grd.descricaoResumida")))
				.add(Restrictions.eq("rgr.produto.id", prod.getId()))
				.addOrder(Order.asc("rgr.id"))
				.addOrder(Order.asc("grd.dimensao"))
				.list();
		sw.stop();

		sw.start("Montando o mapa...");
		Map<Long, ChaveValor<StringBuilder, StringBuilder>> mapa = new HashMap<Long, ChaveValor<StringBuilder, StringBuilder>>();
		for (Object o : dados) {
			Object[] tupla = (Object[]) o;
			Long rgId = (Long) tupla[0];
			String descricao = (String) tupla[2];
			String resumida = (String) tupla[3];

			ChaveValor<StringBuilder, StringBuilder> valores = mapa.get(rgId);
			if (valores == null) {
				valores = new ChaveValorImpl<StringBuilder, StringBuilder>(new StringBuilder(), new StringBuilder());
				mapa.put(rgId, valores);
			}
			// The key collects short texts through coalesce of resumida and descricao, and the
			// value collects full descriptions, each followed by a space. For example,
			// relationship 5 with dimension 1 (Azul, AZ) and dimension 2 (Grande, no short text)
			// gives key "AZ Grande " and value "Azul Grande ".
			valores.getChave().append(StringUtil.coalesce(resumida, descricao)).append(' ');
			valores.getValor().append(descricao).append(' ');
		}
		sw.stop();
		
		sw.start("Finalizando o retorno...");
		Map<Long, ChaveValor<String, String>> retorno = new HashMap<Long, ChaveValor<String,String>>();
		for (Map.Entry<Long, ChaveValor<StringBuilder, StringBuilder>> en : mapa.entrySet()) {
			// Trailing spaces are trimmed here, giving "AZ Grande" and "Azul Grande". The result
			// is a HashMap, so its iteration order does not follow the query order.
			retorno.put(en.getKey(), new ChaveValorImpl<String, String>(en.getValue().getChave().toString().trim(), en.getValue().getValor().toString().trim()));
		}
		
		sw.stop();

		logger.debug("Tempo consumido para obter a lista das descrições de grade: " + sw.shortSummary());
		return retorno;
	}

	/**
	 * @see RelacionamentoGradeDAO#buscaPorIds(java.util.Collection)
	 */
	@Override
	public List<Pojo> buscaPorIds(Collection<Long> ids) {
		Criteria criteria = this.criaCriterio();
		// The ids collection goes straight into an IN restriction on id.
		criteria.add(Restrictions.in("id", ids));
		return criteria.list();
	}

	/**
	 * @see com.ats.basico.model.dao.itemestoque.RelacionamentoGradeDAO#retornaMaxIdRelacionamentoGrade()
	 */
	@Override
	public Long retornaMaxIdRelacionamentoGrade() {
		Criteria criteria = criaCriterio();
		criteria.setProjection(Projections.max("id"));
		// SQL max over a table with no rows yields null, so the result can be null.
		return (Long) criteria.uniqueResult();
	}
}
