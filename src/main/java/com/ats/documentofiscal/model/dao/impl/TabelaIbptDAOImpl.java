package com.ats.documentofiscal.model.dao.impl;

import com.ats.basico.model.pojo.Estado;
import com.ats.documentofiscal.model.dao.TabelaIbptDAO;
import com.ats.documentofiscal.model.pojo.TabelaIBPT;
import com.ats.documentofiscal.model.pojo.enumeration.TipoCodigoTabelaIBPT;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * DAO para o Pojo TABELA IBPT
 *
 */
public class TabelaIbptDAOImpl<Pojo extends TabelaIBPT>
		extends HibernateGenericDAO<Pojo, Long>
		implements TabelaIbptDAO<Pojo> {

	private static final long serialVersionUID = -7038513812743299274L;

	@Override
	public boolean temRegistros() {
		// With no criteria, this is true when the table holds any row at all.
		return verificaExistencia(new Criterion[0]);
	}

	@Override
	public Paginator<Pojo> busca(final SearchFilter filtro, final Estado estado) {
		final SearchFilter filter = this.addFiltro(filtro, estado);
		return super.busca(filter);
	}

	private SearchFilter addFiltro(final SearchFilter filtro, final Estado estado) {
		final SearchFilter filter = ClassUtil.copiaObjeto(filtro);

		// With no estado, the filter is returned as copied, with no state term added.
		if (!PersistentUtil.isNull(estado)) {
			// Appends a term such as " estado.id: 35" to the search string.
			final String filtroAtivos = new StringBuilder(" estado.id: ")
				.append(estado.getId()).toString();
			filter.setStringPesquisa(new StringBuilder(NullUtil.stringNotNull(filter.getStringPesquisa()))
				.append(filtroAtivos).toString());
		}

		return filter;
	}

	/**
	 * Excluir a tabela IBPT importada.
	 *
	 * @param estado estado da tabela importada
	 */
	@Override
	public void excluirTabelaImportada(final Estado estado) {
		final StringBuilder hql = new StringBuilder()
				.append(" Select distinct tabela          ")
				.append(" From TabelaIBPT tabela          ")
				.append(" Where tabela.estado is not null ")
				.append(" And   tabela.estado = :estado   ");

		final org.hibernate.Query query = getSession().createQuery(hql.toString());
		// MANUAL keeps the select from flushing pending session changes before it runs.
		query.setParameter("estado", estado)
			.setFlushMode(FlushMode.MANUAL);

		final List<Pojo> lista = NullUtil.listNotNull(query.list());
		for (final Pojo pojo : lista) {
			// Each entity is deleted through Hibernate rather than by a bulk HQL delete, so
			// per-entity delete handling applies.
			getHibernateTemplate().delete(pojo);
		}

		// The deletes are only sent to the database at this flush.
		flush();
	}

	/**
	 * Retorna o registro da tabela IBPT com a importação mais recente do estado.
	 *
	 * @return último registro importado
	 */
	@Override
	public Pojo listaUltimaDadosImportacao(final Estado estado) {
		// Newest import for the state by dataImportacao; rows without an import date are skipped.
		final Criteria criteria = criaCriterio()
			.add(Restrictions.isNotNull("dataImportacao"))
			.add(Restrictions.isNotNull("estado"))
			.add(Restrictions.eq("estado", estado))
			.addOrder(Order.desc("dataImportacao"))
			.setMaxResults(1);

		return (Pojo) CollectionUtil.primeiro(criteria.list());
	}

	/**
	 * Buscar Tabela IBPT, pelo codigo.
	 *
	 * @param codigo the codigo
	 * @param tabela the tipo codigo tabela ibpt
	 * @param estado the estado
	 * @return the pojo
	 */
	@Override
	public Pojo buscaPeloCodigo(final int codigo, final TipoCodigoTabelaIBPT tabela, final Estado estado) {
		// Only rows with a null ex match. If the same code was imported more than once, the newest
		// dataImportacao wins. Returns null when nothing matches.
		return (Pojo) criaCriterio().add(new AtsCriterionFactory()
				.igual("codigo", codigo)
				.igual("tabela", tabela)
				.igual("estado", estado)
				.nulo("ex")
				.criterio())
				.addOrder(Order.desc("dataImportacao"))
				.setMaxResults(1)
				.uniqueResult();
	}

	/**
	 * Lista de Registros para Tabela Ibpt ECF.
	 * Condições: Todos os Registros - Caso verson seja null. <br>
	 *  Ou <br>
	 *   Lista registros da tabela Ibpt que atendem os seguintes filtros: <br>
	 *   - version da tabela seja maior ou igual a version informada por parâmetro<br>
	 *
	 * @param version verao registro
	 * @return the list
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> listaRegistrosTabelaIbptSincronizacaoECF(final Date version) {
		return NullUtil.listNotNull(criteriaSincronizacaoTabelaIbptECF(version).list());
	}

	/**
	 * Lista de Registros para Tabela Ibpt ECF.
	 * 
	 * v2.
	 *  Condições: 
	 *  que atendem os seguintes filtros: <br>
	 *  - version da tabela seja maior que a version informada por parâmetro<br>
	 *  - OU <br>
	 *  -  version da tabela seja igual à version informada por parâmetro<br>
	 *  - E id da tabela seja maior que o último id informado por parâmetro.<br>
	 *   - OU <br>
	 *   - Todos os Registros - Caso verson seja null. 
	 *   
	 *  e que possuam aliquota Estadual e/ou Municipal preenchida.
	 *
	 * @param version verao registro da última thread executada com sucesso, null na primeira execução 
	 * @param ultimoIdSincronizado id do último registro sincronizado na última thread executada com sucesso, null na primeira execução
	 * @return the list
	 */
	@Override
	public Paginator<Pojo> listaRegistrosTabelaIbptSincronizacaoECF_v2(final Date version, final Long ultimoIdSincronizado, final Estado estado,
			final int posicaoInicial, final int tamanhoPagina) {

		final StringBuilder hql = new StringBuilder()
				.append(" Select distinct tabela ")
				.append(" From TabelaIBPT tabela ")
				.append(" Where tabela.id is not null ")
				.append(" And   tabela.estado is not null ")
				.append(" And   tabela.estado = :estado   ")
				.append(" And ((tabela.version > :versionMais1s) Or (tabela.version >= :versionSemMs And tabela.version < :versionMais1s And tabela.id > :id )) ")
				.append(" And Exists (Select distinct tab.id ")
				.append("             From TabelaIBPT tab    ")
				.append("             Where (tab.aliqEstadual > 0 Or tab.aliqMunicipal > 0) ")
				.append("             And   tab.estado is not null ")
				.append("             And   tab.estado = :estado   ")
				.append("             And tab.id = tabela.id )     ")
				.append(" Order by tabela.version, tabela.id       ");

		final org.hibernate.Query query = getSession().createQuery(hql.toString());

		/* Variáveis */
		//na primeira thread a version é null. então será trazido todos os registros. <br>
		//na próxima thread:
		//v1: version anterior mais um segundo
		//v2: version anterior sem milisegundos!
		final Date versionMais1s = DateUtil.acrescentaSegundosAData(version, 1, true);
		final Date versionSemMs = DateUtil.removeMilisegundos(version);

		query.setParameter("versionMais1s", versionMais1s)
			.setParameter("versionSemMs", versionSemMs)
			.setParameter("id", ultimoIdSincronizado)
			.setParameter("estado", estado)
			.setFlushMode(FlushMode.MANUAL)
			.setFirstResult(posicaoInicial);

		// A page size of zero or less leaves the query unlimited from posicaoInicial on.
		if (tamanhoPagina > 0) {
			query.setMaxResults(tamanhoPagina);
		}

		// page() runs the query bound here with its own posicaoInicial and tamanhoPagina.
		return new Paginator<Pojo>() {
			@Override
			public Iterator<Pojo> page(final int posicaoInicial, final int tamanhoPagina) {
				return NullUtil.listNotNull(DAOUtil.pagina(query, posicaoInicial, tamanhoPagina).list()).iterator();
			}
			@Override
			public int size() {
				// Every call runs the count query again with the same version, id and estado.
				return NullUtil.longNotNull(totalRegistrosParaSincronizar(version, ultimoIdSincronizado, estado)).intValue();
			}
		};
	}
	
	@Override
	public Long totalRegistrosParaSincronizar(final Date version, final Long ultimoIdSincronizado, final Estado estado) {
		
		// The WHERE clause must stay identical to listaRegistrosTabelaIbptSincronizacaoECF_v2;
		// otherwise the paginator's size() and existeDadosTabelaIbptParaSincronizar_v2 disagree
		// with the rows actually returned.
		final StringBuilder hql = new StringBuilder()
				.append(" Select count(distinct tabela.id) ")
				.append(" From TabelaIBPT tabela           ")
				.append(" Where tabela.id is not null      ")
				.append(" And   tabela.estado is not null  ")
				.append(" And   tabela.estado = :estado    ")
				.append(" And ((tabela.version > :versionMais1s) Or (tabela.version >= :versionSemMs And tabela.version < :versionMais1s And tabela.id > :id )) ")
				.append(" And Exists (Select distinct tab.id ")
				.append("             From TabelaIBPT tab    ")
				.append("             Where (tab.aliqEstadual > 0 Or tab.aliqMunicipal > 0) ")
				.append("             And   tab.estado is not null ")
				.append("             And   tab.estado = :estado   ")
				.append("             And tab.id = tabela.id )");
	
		final Date versionMais1s = DateUtil.acrescentaSegundosAData(version, 1, true);
		final Date versionSemMs = DateUtil.removeMilisegundos(version);
	
		final org.hibernate.Query query = getSession().createQuery(hql.toString());
		query.setParameter("versionMais1s", versionMais1s)
			.setParameter("versionSemMs", versionSemMs)
			.setParameter("id", ultimoIdSincronizado)
			.setParameter("estado", estado)
			.setFlushMode(FlushMode.MANUAL);
	
		return NullUtil.longNotNull((Long)query.uniqueResult());
	}
	
	@Override
	public Boolean contemTabelaIBPTComNovaEstrutura(final Estado estado) {
		final StringBuilder hql = new StringBuilder()
				.append(" Select count(distinct tabela.id) ")
				.append(" From TabelaIBPT tabela           ")
				.append(" Where tabela.estado is not null  ")
				.append(" And tabela.estado = :estado      ")
				.append(" And (tabela.aliqEstadual > 0 Or tabela.aliqMunicipal > 0) ");

		final org.hibernate.Query query = getSession().createQuery(hql.toString());
		query.setParameter("estado", estado)
			.setFlushMode(FlushMode.MANUAL);

		// Any row of the state with a state or municipal rate above zero counts as the new
		// structure.
		if (NullUtil.longNotNull((Long)query.uniqueResult()) > 0L) {
			return true;
		}
		return false;
	}

	private void preencheParametros(final org.hibernate.Query query, Map<String, Object> params) {
		if (params != null) {
			for (Map.Entry<String, Object> en : params.entrySet()) {
				query.setParameter(en.getKey(), en.getValue());
			}
		}
	}

	private Criteria criteriaSincronizacaoTabelaIbptECF(final Date version) {
		return criaCriterio()
				.add(new AtsCriterionFactory()
						.naoNulo("id")
						.maiorIgualOpcional("version", version)
						.nulo("ex")
						.criterio())
				.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY)
				.addOrder(Order.asc("version"));
	}

	@Override
	public String ultimaVersaoImportada() {
		return NullUtil.stringNotNull((String) getSession().createQuery(
			"Select max(tabela.versao) from TabelaIBPT tabela")
				.uniqueResult());
	}

	@Override
	public String retornaMaxVersionTabelaIBPT() {
		final Object ob = getSession()
				.createQuery("Select max(tabela.version) from TabelaIBPT tabela")
				.uniqueResult();
		// max() retorna null quando a tabela está vazia
		return NullUtil.stringNotNull(ob != null ? ob.toString() : null);
	}

	@Override
	public Object[] retornaUltimaVersaoDaTabelaIBPTUtilizacaoECF(final Estado estado) {
		final StringBuilder hql = new StringBuilder()
				.append(" Select distinct (tabela.versao), tabela.chave     ")
				.append(" From TabelaIBPT tabela                            ")
				.append(" Where tabela.estado is not null                   ")
				.append(" And tabela.estado = :estado                       ")
				.append(" And tabela.version  = (Select max(tab.version)    ")
				.append("                        From TabelaIBPT tab        ")
				.append("                        Where tab.estado = :estado)");

		final org.hibernate.Query query = getSession().createQuery(hql.toString());
		query.setParameter("estado", estado)
			.setFlushMode(FlushMode.MANUAL)
			.setMaxResults(1);

		// Each row is {versao, chave}. setMaxResults(1) keeps a single pair if the state's newest
		// version holds several distinct ones.
		return (Object[]) CollectionUtil.primeiro((List) NullUtil.collectionNotNull(query.list()));
	}

	@Override
	public String retornaUltimaVersaoDaTabelaIBPTParaImportacao(final Estado estado) {
		// The subquery ignores rows with null version or versao. When estado has no such row, this
		// returns null, unlike ultimaVersaoImportada.
		final StringBuilder hql = new StringBuilder()
				.append(" Select distinct (tabela.versao) ")
				.append(" From TabelaIBPT tabela          ")
				.append(" Where tabela.estado = :estado                       ")
				.append(" And tabela.version = (Select max(tab.version)       ")
				.append("                       From TabelaIBPT tab           ")
				.append("                       Where tab.estado is not null  ")
				.append("                       And tab.version  is not null  ")
				.append("                       And tab.versao   is not null  ")
				.append("                       And tab.estado = :estado    ) ");

		final org.hibernate.Query query = getSession().createQuery(hql.toString());
		query.setParameter("estado", estado)
				.setFlushMode(FlushMode.MANUAL)
				.setMaxResults(1);

		final Object obj = query.uniqueResult();

		return obj != null ? obj.toString() : null;
	}

	/**
	 * Condição para Tabela Ibpt ECF.
	 * Se a lista dependentes da tabela ibpt não estiver vazio, o nó Tabela Ibpt na xml de retorno deve possuir atributo version
	 * <br> (version de sincronismo!)
	 * Caso esteja vazio, este nó na xml de retorno não deve possuir atributo version.
	 *
	 * @param version versao da Tabela IBPT enviada pelo ECF na xml de requisição.
	 * @return true, if successful
	 */
	@Override
	public Boolean existeDadosTabelaIbptParaSincronizar(final Date version) {
		// Loads the full v1 list just to test whether it is empty.
		return !NullUtil.isEmpty(listaRegistrosTabelaIbptSincronizacaoECF(version));
	}
	
	/**
	 * v2.
	 * Condição para Tabela Ibpt ECF.
	 * Se a lista dependentes da tabela ibpt não estiver vazio, o nó Tabela Ibpt na xml de retorno deve possuir atributo version igual ao último item desta lista.
	 * <br> (version de sincronismo!)
	 * Caso esteja vazio, este nó na xml de retorno não deve possuir o atributo version.
	 *
	 * @param version versao da Tabela IBPT enviada pelo ECF na xml de requisição (última versão sincronizada com sucesso).
	 * @return true, if successful
	 */
	@Override
	public Boolean existeDadosTabelaIbptParaSincronizar_v2(final Date version, final Long ultimoIdSincronizado, final Estado estado) {
		
		// Decides from the count alone, without loading the rows.
		if (NullUtil.longNotNull(totalRegistrosParaSincronizar(version, ultimoIdSincronizado, estado)) > 0L) {
			return true;
		}
		return false;
	}

	@Override
	public boolean temRegistro(final Pojo pojo) {
		// Duplicate check on codigo and tabela, with estado and a differing id as optional
		// conditions, so a saved pojo does not match itself.
		return verificaExistencia(new AtsCriterionFactory()
				.igual("codigo", pojo.getCodigo())
				.igual("tabela", pojo.getTabela())
				.igualOpcional("estado", pojo.getEstado())
				.diferenteOpcional("id", pojo.getId())
				.criterios());
	}

	@Override
	public Boolean possuiAlteracao(final Pojo pojo) {

		final AtsCriterionFactory criterios = new AtsCriterionFactory()
		.naoNulo("id")
		.igual("id", pojo.getId())
		.igualOpcional("aliqEstadual", pojo.getAliqEstadual())
		.igualOpcional("aliqImp", pojo.getAliqImp())
		.igualOpcional("aliqMunicipal", pojo.getAliqMunicipal())
		.igualOpcional("aliqNac", pojo.getAliqNac())
		.igualOpcional("chave", pojo.getChave())
		.igualOpcional("codigo", pojo.getCodigo())
		.igualOpcional("dataImportacao", pojo.getDataImportacao())
		.igualOpcional("descricao", pojo.getDescricao())
		.igualOpcional("ex", pojo.getEx())
		.igualOpcional("estado", pojo.getEstado())
		.igualOpcional("tabela", pojo.getTabela())
		.igualOpcional("usuario", pojo.getUsuario())
		.igualOpcional("versao", pojo.getVersao())
		.igualOpcional("vigenciaInicio", pojo.getVigenciaInicio())
		.igualOpcional("vigenciaFim", pojo.getVigenciaFim());

		return !NullUtil.booleanNotNull(verificaExistencia(criterios.criterios()));
	}

	@Override
	public Paginator<Pojo> buscaDadosParaAlteracaoDeFonte(final Estado estado, final int posicaoInicial, final int tamanhoPagina) {
		final StringBuilder hql = new StringBuilder()
				.append(" Select tabela ")
				.append(" From TabelaIBPT tabela          ")
				.append(" Where tabela.estado is not null ")
				.append(" And tabela.estado = :estado     ");

		final org.hibernate.Query query = getSession().createQuery(hql.toString());
		query.setParameter("estado", estado)
			.setFlushMode(FlushMode.MANUAL)
			.setFirstResult(posicaoInicial);

		if (tamanhoPagina > 0) {
			query.setMaxResults(tamanhoPagina);
		}

		return new Paginator<Pojo>() {
			@Override
			public Iterator<Pojo> page(final int posicaoInicial, final int tamanhoPagina) {
				return NullUtil.listNotNull(DAOUtil.pagina(query, posicaoInicial, tamanhoPagina).list()).iterator();
			}

			// não calcula o total de registros
			@Override
			public int size() {
				// -1 signals an unknown total; use totalItensParaAlteracaoDeFonte when the count
				// is needed.
				return -1;
			}
		};
	}

	@Override
	public Long totalItensParaAlteracaoDeFonte(final Estado estado) {
		final StringBuilder hql = new StringBuilder()
				.append(" Select count(tabela.id)         ")
				.append(" From TabelaIBPT tabela          ")
				.append(" Where tabela.estado is not null ")
				.append(" And tabela.estado = :estado     ");

		final org.hibernate.Query query = getSession().createQuery(hql.toString());
		query.setParameter("estado", estado)
		.setFlushMode(FlushMode.MANUAL);

		return NullUtil.longNotNull((Long)query.uniqueResult());
	}

	@Override
	public Paginator<Pojo> listaDadosTabelaIBPT(final Estado estado) {
		final StringBuilder hql = new StringBuilder()
				.append(" Select distinct tabela          ")
				.append(" From TabelaIBPT tabela          ")
				.append(" Where tabela.estado is not null ")
				.append(" And   tabela.estado = :estado   ");

		final org.hibernate.Query query = getSession().createQuery(hql.toString());
		query.setParameter("estado", estado)
		.setFlushMode(FlushMode.MANUAL);

		// Every row of the state is loaded into memory before pagination.
		return PaginatorUtil.paginate(NullUtil.listNotNull(query.list()));
	}
}
