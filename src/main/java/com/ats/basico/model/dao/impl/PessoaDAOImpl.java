/*
 * Hibernate data access for Pessoa entities and their subtypes: duplicate checks on CPF, CNPJ,
 * codigo and tipoPessoa, lookups by document or code, a usage check across document tables,
 * batches for ECF synchronization, and projected rows for searches. Many queries test the person's
 * type through correlated EXISTS subqueries from the criterioTipo chain, whose inner id is
 * compared to tipoPessoa.id; callers of that chain must create the alias tipoPessoa on the outer
 * query first. Search entry points pass through trataPessoaSearchFilter, which may prefix an
 * active-only term, before reaching the inherited or multi-type search DAO. Projected
 * DadoPesquisaPessoa rows all come from one outer-joined, grouped criteria shared by several
 * methods.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.dao.PessoaDAO;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TipoPessoa;
import com.ats.basico.model.pojo.Transportadora;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.auxiliar.DadoPesquisaPessoa;
import com.ats.basico.model.pojo.filtro.EtiquetaClienteFilter;
import com.ats.basico.model.pojo.filtro.PessoaFilter;
import com.ats.basico.model.pojo.filtro.PessoaSearchFilter;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.dao.search.MultiSearchDAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.pojo.enumeration.TipoOrdenacao;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.map.MapUtil;
import com.google.common.base.Function;

import java.security.InvalidParameterException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.hibernate.sql.JoinFragment;
import org.hibernate.transform.AliasToBeanResultTransformer;
import org.hibernate.transform.BasicTransformerAdapter;

/**
 * Generic over the Pessoa subtype, so the same queries serve any entity that extends Pessoa;
 * getPersistentClass decides which entity the criteria-based methods read.
 */
public class PessoaDAOImpl<Pojo extends Pessoa> extends
		HibernateGenericDAO<Pojo, Long> implements PessoaDAO<Pojo> {

	private static final long serialVersionUID = 4066126362725882826L;
	
	// ************************************************************************
	// Implementação dos métodos
	// ************************************************************************

	@Override
	public boolean isCNPJRepetido(final Pojo pessoa) {
		// instanceof is false for null, so a person with no type is rejected here as well, before
		// the cast below can fail.
		if (!(pessoa.getTipoPessoa() instanceof Juridica)) {
			throw new InvalidParameterException("Pessoa não é jurídica.");
		}

		Juridica juridica = (Juridica) pessoa.getTipoPessoa();
		// The subquery looks for a Juridica row with this cnpj whose id equals the outer
		// tipoPessoa.id, an alias that verificaExistenciaRegistroTipoPessoa creates.
		DetachedCriteria criterioTipo = criaCriterioTipo(juridica, "cnpj", juridica.getCnpj());

		return verificaExistenciaRegistroTipoPessoa(pessoa, criterioTipo);
	}

	@Override
	public boolean isCPFRepetido(final Pojo pessoa) {
		// Same guard as isCNPJRepetido; a null type also throws here.
		if (!(pessoa.getTipoPessoa() instanceof Fisica)) {
			throw new InvalidParameterException("Pessoa não é física.");
		}

		Fisica fisica = (Fisica) pessoa.getTipoPessoa();
		// Correlated on tipoPessoa.id just as in isCNPJRepetido, but against Fisica rows and the
		// cpf field.
		DetachedCriteria criterioTipo = criaCriterioTipo(fisica, "cpf", fisica.getCpf());

		return verificaExistenciaRegistroTipoPessoa(pessoa, criterioTipo);
	}

	@Override
	public Paginator<Pojo> busca(SearchFilter filtro) {
		// The filter may be replaced by an active-only copy before the inherited search runs.
		filtro = trataPessoaSearchFilter(filtro);
		return super.busca(filtro);
	}

	/**
	 * Only a PessoaSearchFilter with isSomenteAtivos set is changed; any other filter is returned
	 * unchanged.
	 */
	private SearchFilter trataPessoaSearchFilter(SearchFilter filtro) {

		if (filtro instanceof PessoaSearchFilter) {
			PessoaSearchFilter psf = (PessoaSearchFilter) filtro;
			if (((PessoaSearchFilter) filtro).isSomenteAtivos()) {
				// Works on a copy so the caller's filter keeps its own search string and can be
				// reused without the prefix piling up.
				psf = ClassUtil.copiaObjeto(psf);
				String filtroAtivos = "ativo: t*";
				if (NullUtil.isEmpty(psf.getStringPesquisa())) {
					psf.setStringPesquisa(filtroAtivos);
				} else {
					// Example: a search string abc becomes ativo: t* ( abc ), while an empty one
					// becomes just ativo: t*.
					psf.setStringPesquisa(MessageFormat.format("{0} ( {1} )", filtroAtivos, psf.getStringPesquisa()));
				}
				filtro = psf;
			}
		}

		return filtro;
	}

	@Override
	public boolean isTipoPessoaRepetido(final Pojo pessoa) {
		// A person without a type cannot share one, so no query is made.
		if (pessoa.getTipoPessoa() == null) {
			return false;
		}
		
		// Looks for any other Pessoa holding the same tipoPessoa entity; the id condition is built
		// from the checked person's own id.
		AtsCriterionFactory crit = new AtsCriterionFactory()
			.igual("tipoPessoa", pessoa.getTipoPessoa())
			.diferenteOpcional("id", pessoa.getId());
		
		return verificaExistencia(crit.criterios());
	}

	/**
	 * Runs a single-row id projection over the persistent class with the given EXISTS subquery.
	 * The alias tipoPessoa created below is what the subquery's eqProperty on tipoPessoa.id
	 * resolves against, so it must stay.
	 */
	protected boolean verificaExistenciaRegistroTipoPessoa(Pojo pessoa,
			DetachedCriteria criterioTipo) {
		AtsCriterionFactory crits = new AtsCriterionFactory()
				.adicionaCriterio(Subqueries.exists(criterioTipo))
				.diferenteOpcional("id", pessoa.getId());

		Criteria criteria = getSession().createCriteria(getPersistentClass());
		// FlushMode.MANUAL keeps this query from flushing pending session changes, so running the
		// check does not itself write an edited but unsaved person.
		criteria.setProjection(Projections.property("id"))
				.setMaxResults(1)
				.setFlushMode(FlushMode.MANUAL)
				.createAlias("tipoPessoa", "tipoPessoa")
				.add(crits.criterio());

		// True when at least one id came back; setMaxResults(1) caps the fetch at one row.
		return !NullUtil.isEmpty(criteria.list());
	}

	/**
	 * Takes the field name from the caller and the entity class from the runtime class of the
	 * given instance.
	 */
	protected DetachedCriteria criaCriterioTipo(TipoPessoa tipoPessoa, String campoCpfCnpj, String cpfCnpj) {
		return criaCriterioTipo(tipoPessoa.getClass(), campoCpfCnpj, cpfCnpj);
	}

	private DetachedCriteria criaCriterioTipo(final Class<? extends TipoPessoa> classeTipoPessoa, String cpfCnpj) {
		// cpf when Fisica.class is assignable to classeTipoPessoa, otherwise cnpj; for example
		// Fisica.class yields cpf and Juridica.class yields cnpj.
		String campoCpfCnpj = classeTipoPessoa.isAssignableFrom(Fisica.class) ? "cpf" : "cnpj";
		return criaCriterioTipo(classeTipoPessoa, campoCpfCnpj, cpfCnpj);
	}

	private DetachedCriteria criaCriterioTipo(final Class<? extends TipoPessoa> classeTipoPessoa, String campoCpfCnpj, String cpfCnpj) {
		return criterioTipo(classeTipoPessoa, Restrictions.eq(campoCpfCnpj, cpfCnpj));
	}

	/**
	 * Selects the id of classeTipoPessoa rows aliased tipoPessoaEspecifico whose id equals the
	 * outer tipoPessoa.id, then ANDs each extra criterion. With no extra criteria it only tests
	 * that the person's type is of that class.
	 */
	private DetachedCriteria criterioTipo(final Class<? extends TipoPessoa> classeTipoPessoa, Criterion... crits) {
		DetachedCriteria criterioTipo = DetachedCriteria.forClass(classeTipoPessoa, "tipoPessoaEspecifico")
				.setProjection(Projections.property("tipoPessoaEspecifico.id"))
				.add(Property.forName("tipoPessoaEspecifico.id").eqProperty("tipoPessoa.id"));

		for (Criterion crit : crits) {
			criterioTipo.add(crit);
		}

		return criterioTipo;
	}

	@Override
	public boolean isCodigoRepetido(final Pojo pessoa) {
		// Same pattern as isTipoPessoaRepetido but on codigo, and without a null guard before the
		// query.
		AtsCriterionFactory crits = new AtsCriterionFactory()
			.igual("codigo", pessoa.getCodigo())
			.diferenteOpcional("id", pessoa.getId());

		return verificaExistencia(crits.criterios());
	}

	@Override
	protected void montaClausulaFromListaOrdenada(final StringBuilder hql, Filter filtro, String[] ordem) {
		// The fetch join must follow the base from clause; it also declares the tipoPessoa alias
		// that the EXISTS subqueries in montaFiltrosListaOrdenada and montaFiltroFisicaJuridica
		// refer to.
		super.montaClausulaFromListaOrdenada(hql, filtro, ordem);
		hql.append("left join fetch pojo.tipoPessoa tipoPessoa\n");
	}

	@Override
	protected void montaFiltrosListaOrdenada(AtsHqlBuilder hqlBuilder, Filter filtro, String[] ordem) {
		super.montaFiltrosListaOrdenada(hqlBuilder, filtro, ordem);
		// Only a PessoaFilter adds these person-specific conditions; other filters keep just the
		// inherited ones.
		if (filtro != null && filtro instanceof PessoaFilter) {
			PessoaFilter pf = (PessoaFilter) filtro;

			hqlBuilder.igualOpcional("pojo.codigo", pf.getCodigo())
				.igualOpcional("pojo.segmento", pf.getSegmento())
				.igualOpcional("pojo.ativo", pf.getAtivo())
				.igualOpcional("pojo.bloqueado", pf.getBloqueado());

			// The name matches case-insensitively anywhere in nome or, for a Juridica type, in
			// nomeFantasia. Example: getNome() returning Silva binds %Silva% to both comparisons.
			if (!NullUtil.isEmpty(pf.getNome())) {
				hqlBuilder.adicionaHQL("lower(pojo.nome) like lower(:paramNomeCliente)\n"
						+ "or exists (select subJur.id from Juridica subJur\n"
						+ "           where subJur.id = tipoPessoa.id\n"
						+ "\t\t\t and   lower(subJur.nomeFantasia) like lower(:paramNomeCliente))",
						MapUtil.cria("paramNomeCliente", '%' + pf.getNome() + '%'));

			}
			montaFiltroFisicaJuridica(hqlBuilder, pf);
		}
	}

	/**
	 * Nulls count as false through booleanNotNull.
	 */
	private void montaFiltroFisicaJuridica(AtsHqlBuilder hqlBuilder, PessoaFilter filtro) {
		final boolean fisica = NullUtil.booleanNotNull(filtro.getConsideraFisica());
		final boolean juridica = NullUtil.booleanNotNull(filtro.getConsideraJuridica());

		// A restriction is added only when exactly one flag is set; both true or both false leave
		// every type in. Example: consideraFisica true and consideraJuridica null keeps only
		// persons whose tipoPessoa id has a Fisica row.
		if (fisica ^ juridica) {
			if (fisica) {
				hqlBuilder.adicionaHQL("exists (select existeFis.id from Fisica existeFis where existeFis.id = tipoPessoa.id)", null);
			} else {
				hqlBuilder.adicionaHQL("exists (select existeJur.id from Juridica existeJur where existeJur.id = tipoPessoa.id)", null);
			}
		}
	}

	@Override
	public Boolean verificaPessoaJaUtilizada(final Pojo pessoa) {
		// Documento
		String hqlDoc = "select Count(l.id) from Documento l where (l.pessoa = :param1)";
		Query qDoc = getSession().createQuery(hqlDoc);
		// setEntity binds the person as an entity parameter, so each query compares the
		// association against this entity.
		qDoc.setEntity("param1", pessoa);

		// Documento Fiscal
		String hqlDocFisc = "select Count(l.id) from DocumentoFiscal l where (l.pessoa = :param1)";
		Query qDocFisc = getSession().createQuery(hqlDocFisc);
		qDocFisc.setEntity("param1", pessoa);

		// DoctoPedidoDevolução
		String hqlDoctoPed = "select Count(l.id) from DoctoPedidoDevolucao l where (l.pessoa = :param1) or (l.pessoa2 = :param1) or (l.vendedor = :param1)";
		Query qDoctoPed = getSession().createQuery(hqlDoctoPed);
		// The same param1 is used three times in this query, so a person counts whether it sits in
		// pessoa, pessoa2 or vendedor.
		qDoctoPed.setEntity("param1", pessoa);

		// && stops at the first nonzero count, so later queries run only when earlier ones return
		// zero. The result is true when any Documento, DocumentoFiscal or DoctoPedidoDevolucao
		// refers to the person.
		if ((((Long) qDoc.uniqueResult()).longValue() == 0)
				&& (((Long) qDocFisc.uniqueResult()).longValue() == 0)
				&& (((Long) qDoctoPed.uniqueResult()).longValue() == 0)) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public Pojo retornaPessoaPeloCpfCnpj(final String cpfCnpj) {
		DetachedCriteria criterioTipoF = null;
		DetachedCriteria criterioTipoJ = null;

		// The length alone picks the type: more than 11 characters is searched as a Juridica cnpj,
		// otherwise as a Fisica cpf. Example: an 11-digit CPF goes to Fisica, a 14-digit CNPJ to
		// Juridica, and a CPF written with dots and a dash, 14 characters long, is looked up as a
		// cnpj. A null cpfCnpj throws NullPointerException here.
		if (cpfCnpj.length() > 11) {
			criterioTipoF = null;
			criterioTipoJ = criaCriterioTipo(Juridica.class, cpfCnpj);
		} else {
			criterioTipoF = criaCriterioTipo(Fisica.class, cpfCnpj);
			criterioTipoJ = null;
		}

		return retornaPessoa(criterioTipoF, criterioTipoJ);
	}

	/**
	 * ORs an EXISTS test for each subquery that is not null; both subqueries correlate on the
	 * tipoPessoa alias created below.
	 */
	protected Pojo retornaPessoa(DetachedCriteria criterioTipoF, DetachedCriteria criterioTipoJ) {
		AtsCriterionFactory crits = new AtsCriterionFactory().disjuncao();
		if (criterioTipoF != null) {
			crits.adicionaCriterio(Subqueries.exists(criterioTipoF));
		}
		if (criterioTipoJ != null) {
			crits.adicionaCriterio(Subqueries.exists(criterioTipoJ));
		}

		// Projects only the id of the first match; setMaxResults(1) lets uniqueResult succeed even
		// when several persons share the document.
		Criteria criteria = criaCriterio().setMaxResults(1)
				.setFlushMode(FlushMode.MANUAL)
				.createAlias("tipoPessoa", "tipoPessoa")
				.add(crits.criterio())
				.setProjection(Projections.property("id"));

		Long id = (Long) criteria.uniqueResult();
		// The full entity is loaded through buscaPelaChave only after an id is found; no match
		// gives null.
		return id == null ? null : buscaPelaChave(id);
	}

	@Override
	public Collection<Pojo> getPessoaParaSincronizacaoECF(Date version,
			Long ultimoIdSincronizado, Class classe){
		
		// classe picks the entity; a class none of the branches match leaves criteria null, and
		// the call below then throws NullPointerException.
		Criteria criteria = criaCriteriaPorClasse(classe);	
		
		
        // Keyset paging: rows with a later version, or with the same version and a larger id than
        // the last one synchronized, ordered by version then id and capped at 100. Example: a
        // batch ending at version V and id 50 is followed by a call with V and 50, which returns
        // ids above 50 at V and any row with a later version.
        criteria.add(Restrictions.isNotNull("id"))
        .add(Restrictions.disjunction().
             add(Restrictions.gt("version", version)).
             add(Restrictions.conjunction().
                 add(Restrictions.eq("version", version)).
                 add(Restrictions.gt("id", ultimoIdSincronizado)))).
                setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY).
                addOrder(org.hibernate.criterion.Order.asc("version")).
                addOrder(org.hibernate.criterion.Order.asc("id")).setMaxResults(100);
                
               
              

        // Clients are returned only when their type row carries a non-empty cpf or cnpj; the
        // criteria's own alias, cliente for that branch, lets the subqueries correlate.
        if(isCliente(classe)){
           preencheObrigatoriedadeCpfCnpj(criteria, criteria.getAlias());
        }
        
                    
         // Drops a row only when both its id and its version equal the last synchronized pair; any
         // row that differs in either passes. Both timestamps go through the same DateUtil split
         // into date and time and recombination, so they are compared in the same form.
         List<Pojo> filtrados =  CollectionUtil.filtra(new ArrayList<>(criteria.list()), new CollectionUtil.Filtro<Pojo>() {

            @Override
            public boolean aceita(Pojo o) {
               Date pojoVersion = DateUtil.combinaDataHora(DateUtil.somenteData(o.getVersion()),
                       DateUtil.somenteHora(o.getVersion()));
               Long pojoId = NullUtil.longNotNull(o.getId());

               Date dataHoraVersion = DateUtil.combinaDataHora(DateUtil.somenteData(version), DateUtil.somenteHora(version));
               Long ultimoId = NullUtil.longNotNull(ultimoIdSincronizado);
               return !pojoId.equals(ultimoId) || !pojoVersion.equals(dataHoraVersion);
            }
        });
         
        return filtrados;
	}
        
    @Override
	public Collection<Pojo> getPessoaParaSincronizacaoECF_v2(Date version,
			Long ultimoIdSincronizado, Class classe) {
		
	   // Same batch as getPessoaParaSincronizacaoECF but in HQL; the entity name comes from
	   // classe.getSimpleName(), and date_trunc('second', …) compares and orders versions in whole
	   // seconds, so rows differing only below a second share a version and fall back to id order.
	   StringBuilder hql = new StringBuilder();
       
       hql.append("Select classe ")
          .append("From " + classe.getSimpleName() + " as classe ")
          .append("Where classe.id is not null ") 
          .append("And ((date_trunc('second',classe.version) > :version) Or (date_trunc('second', classe.version) = :version And classe.id > :id )) ")
          .append("Order by date_trunc('second',classe.version) asc, classe.id asc ")
          .append("Limit 100");
       
       Query query = getSession().createQuery(hql.toString());
       // setMaxResults(10) caps the rows this query returns.
       query.setParameter("version", version)
            .setParameter("id", ultimoIdSincronizado).setMaxResults(10);
       
       // Same post-filter as in getPessoaParaSincronizacaoECF: drops only the row matching both
       // the last id and the last version.
       List<Pojo> filtrados =  CollectionUtil.filtra(new ArrayList<>(query.list()), new CollectionUtil.Filtro<Pojo>() {

            @Override
            public boolean aceita(Pojo o) {
               Date pojoVersion = DateUtil.combinaDataHora(DateUtil.somenteData(o.getVersion()),
                       DateUtil.somenteHora(o.getVersion()));
               Long pojoId = NullUtil.longNotNull(o.getId());

               Date dataHoraVersion = DateUtil.combinaDataHora(DateUtil.somenteData(version), DateUtil.somenteHora(version));
               Long ultimoId = NullUtil.longNotNull(ultimoIdSincronizado);
               return !pojoId.equals(ultimoId) || !pojoVersion.equals(dataHoraVersion);
            }
        });
         
        return filtrados;
	}
	
    
	/**
	 * Branches are tested in order and the first whose class is assignable from classe wins, so
	 * Cliente or any supertype of Cliente picks the Cliente criteria. Only that branch sets an
	 * alias, cliente. Null is returned when no branch matches.
	 */
	private Criteria criaCriteriaPorClasse(Class classe) {
		Criteria criteria = null;

		if (classe.isAssignableFrom(Cliente.class)) {
			criteria = getSession().createCriteria(Cliente.class, "cliente");
		} else if (classe.isAssignableFrom(Fornecedor.class)) {
			criteria = getSession().createCriteria(Fornecedor.class);
		} else if(classe.isAssignableFrom(Transportadora.class)){
			criteria = getSession().createCriteria(Transportadora.class);
		} else if(classe.isAssignableFrom(Filial.class)){
			criteria = getSession().createCriteria(Filial.class);
		} else if(classe.isAssignableFrom(Vendedor.class)){
			criteria = getSession().createCriteria(Vendedor.class);
		}
		return criteria;
	}

	/**
	 * Uses the same test as the first branch of criaCriteriaPorClasse, so it is true exactly when
	 * that branch was chosen.
	 */
	private Boolean isCliente(Class classe) {
		return classe.isAssignableFrom(Cliente.class);
	}

	@Override
	public Date versionPessoa(Long idPessoa){
		// Reads only the version column for one id without loading the entity; null when no row
		// has that id.
		return (Date)criaCriterio()
				.setProjection(Projections.property("version"))
				.add(Restrictions.eq("id", idPessoa))
				.uniqueResult();
	}
	
	/**
	 * Adds an OR of two EXISTS subqueries keyed to alias.tipoPessoa.id: a Fisica row with a
	 * non-empty cpf or a Juridica row with a non-empty cnpj. A person with no type row matches
	 * neither and is left out.
	 */
	private void preencheObrigatoriedadeCpfCnpj(Criteria criteria, String alias) {
		DetachedCriteria pessoaFisica = DetachedCriteria.forClass(Fisica.class, "fisica")
                .setProjection(Projections.property("fisica.id"))
                .add(Property.forName("fisica.id").eqProperty(alias+".tipoPessoa.id"))
                .add(new AtsCriterionFactory()
                        .naoVazio("fisica.cpf")
                        .criterio());
		
		DetachedCriteria pessoaJuridica = DetachedCriteria.forClass(Juridica.class, "juridica")
                .setProjection(Projections.property("juridica.id"))
                .add(Property.forName("juridica.id").eqProperty(alias+".tipoPessoa.id"))
                .add(new AtsCriterionFactory()
                        .naoVazio("juridica.cnpj")
                        .criterio());
         
		criteria.add(Restrictions.disjunction()
				.add(Subqueries.exists(pessoaFisica))
	    		.add(Subqueries.exists(pessoaJuridica)));
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Paginator<Pojo> pesquisaPessoas(SearchFilter filter, Class<? extends Pessoa>... pessoas) {
		// Applies the active-only rewrite, then searches across the listed Pessoa classes through
		// the multi-type search DAO.
		filter = trataPessoaSearchFilter(filter);
		return getMultiSearchDAO().busca(filter, pessoas);
	}

	private MultiSearchDAO<Pojo> getMultiSearchDAO() {
		// The inherited search DAO must be a MultiSearchDAO; otherwise the cast throws
		// ClassCastException.
		return (MultiSearchDAO<Pojo>) getSearchDAO();
	}

	@Override
	public Pojo buscaPeloCodigo(String codigo) {
		// DISTINCT_ROOT_ENTITY folds repeated root rows before uniqueResult, which still throws if
		// two distinct persons share the code; MANUAL flush mode keeps the lookup from flushing
		// the session.
		return (Pojo)criaCriterio()
			.add(Restrictions.eq("codigo", codigo))
			.setFlushMode(FlushMode.MANUAL)
			.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY)
			.uniqueResult();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> lookupCpfCnpj(String valor, int maxResult) {
		StringBuilder hql = new StringBuilder();
		// Prefix search: valor followed by % matches any cpf or cnpj starting with it, ordered by
		// nome and capped at maxResult. Example: valor 123 matches a cpf of 12345678900. The
		// persistent class's canonical name is used as the entity name.
		hql.append("SELECT p FROM ").append(getPersistentClass().getCanonicalName())
				.append(" p JOIN p.tipoPessoa t WHERE \t\t\t\t\t \t\t\t\t\t ")
				.append(" t.id IN (SELECT f.id FROM Fisica f WHERE f.cpf like :pValor ) OR  \t ")
				.append(" t.id IN (SELECT j.id FROM Juridica j WHERE j.cnpj like :pValor )\t ")
				.append(" ORDER BY p.nome\t\t\t\t\t\t\t\t\t\t\t\t\t ");
		Query query = getSession().createQuery(hql.toString())
			.setParameter("pValor", valor + "%")
			.setMaxResults(maxResult);
		return query.list();
	}
	
	@Override
	public Paginator<DadoPesquisaPessoa> pesquisaOtimizada(SearchFilter filter) {

		// The function receives lists of ids from the multi-search DAO and converts each into
		// projected DadoPesquisaPessoa rows through dadosPesquisaPessoa.
		return getMultiSearchDAO().busca(filter, new Function<List<Long>, List<DadoPesquisaPessoa>>() {
			@Override
			public List<DadoPesquisaPessoa> apply(List<Long> ids) {
				return dadosPesquisaPessoa(ids);
			}
		}, getPersistentClass());

	}
		
	/**
	 * Restricts the shared projected criteria to the given ids; no order is set, so rows do not
	 * follow the order of the ids list.
	 */
	protected List<DadoPesquisaPessoa> dadosPesquisaPessoa(final List<Long> ids) {
		List<DadoPesquisaPessoa> lista = criterioDadosPesquisaPessoa()
				.setProjection(projectionDadosPesquisaPessoa())
				.add(Restrictions.in("pes.id", ids))
				.setResultTransformer(transformerDadosPesquisaPessoa())
				.list();
		return lista;				
	}

	protected List<DadoPesquisaPessoa> dadosPesquisaPessoaOrdenado(final List<Long> ids, EtiquetaClienteFilter filtro) {
		Criteria criteria = criterioDadosPesquisaPessoa()
				.setProjection(projectionDadosPesquisaPessoa())
				.add(Restrictions.in("pes.id", ids));
		
		// Adds the sort from the filter's columns before the result transformer is set and the
		// query runs.
		montaOrdenacao(filtro, criteria);
		
		List<DadoPesquisaPessoa> lista = criteria.setResultTransformer(transformerDadosPesquisaPessoa())
				.list();
		return lista;				
	}
	
	private void montaOrdenacao(EtiquetaClienteFilter filtro, Criteria criteria) {
		// Columns without an ordenacao are skipped, and any value other than ASCENDENTE sorts
		// descending. Orders are added in column order, so earlier columns take precedence.
		for (SearchFilterColumn coluna : NullUtil.collectionNotNull(filtro.getColunas())) {
			
			if(coluna.getOrdenacao() != null){
				if(coluna.getOrdenacao().equals(TipoOrdenacao.ASCENDENTE)){
					
					// Screen field names are mapped to projection aliases: tipoPessoa.cpfcnpj
					// sorts by cpf then cnpj, and endereco.cidade.nome sorts by cidade.
					if(coluna.getCampo().equals("tipoPessoa.cpfcnpj")){
						criteria.addOrder(Order.asc("cpf"));
						criteria.addOrder(Order.asc("cnpj"));
					}else if(coluna.getCampo().equals("tipoPessoa.nomeFantasia")){
						criteria.addOrder(Order.asc("nomeFantasia"));
					}else if(coluna.getCampo().equals("endereco.tipo")){
						criteria.addOrder(Order.asc("tipoEndereco"));
					}else if(coluna.getCampo().equals("endereco.logradouro")){
						criteria.addOrder(Order.asc("logradouro"));
					}else if(coluna.getCampo().equals("endereco.numero")){
						criteria.addOrder(Order.asc("numeroEndereco"));
					}else if(coluna.getCampo().equals("endereco.complemento")){
						criteria.addOrder(Order.asc("complementoEndereco"));
					}else if(coluna.getCampo().equals("endereco.bairro")){
						criteria.addOrder(Order.asc("bairro"));		
					}else if(coluna.getCampo().equals("endereco.cidade.nome")){
						criteria.addOrder(Order.asc("cidade"));			
					}else if(coluna.getCampo().equals("endereco.cidade.estado.uf")){
						criteria.addOrder(Order.asc("uf"));		
					}else if(coluna.getCampo().equals("telefone.fone")){
						criteria.addOrder(Order.asc("telefoneFone"));		
					}else if(coluna.getCampo().equals("telefone.celular")){
						criteria.addOrder(Order.asc("celularFone"));	
					}else if(coluna.getCampo().equals("telefone.fax")){
						criteria.addOrder(Order.asc("faxFone"));		
					} else {
						// Unmapped fields sort on the root alias; for example campo nome becomes
						// pes.nome.
						criteria.addOrder(Order.asc("pes."+coluna.getCampo()));
					}	
				}else{
					// Mirrors the ascending mapping with descending order.
					if(coluna.getCampo().equals("tipoPessoa.cpfcnpj")){
						criteria.addOrder(Order.desc("cpf"));
						criteria.addOrder(Order.desc("cnpj"));
					}else if(coluna.getCampo().equals("tipoPessoa.nomeFantasia")){
						criteria.addOrder(Order.desc("nomeFantasia"));
					}else if(coluna.getCampo().equals("endereco.tipo")){
						criteria.addOrder(Order.desc("tipoEndereco"));
					}else if(coluna.getCampo().equals("endereco.logradouro")){
						criteria.addOrder(Order.desc("logradouro"));
					}else if(coluna.getCampo().equals("endereco.numero")){
						criteria.addOrder(Order.desc("numeroEndereco"));
					}else if(coluna.getCampo().equals("endereco.complemento")){
						criteria.addOrder(Order.desc("complementoEndereco"));
					}else if(coluna.getCampo().equals("endereco.bairro")){
						criteria.addOrder(Order.desc("bairro"));		
					}else if(coluna.getCampo().equals("endereco.cidade.nome")){
						criteria.addOrder(Order.desc("cidade"));			
					}else if(coluna.getCampo().equals("endereco.cidade.estado.uf")){
						criteria.addOrder(Order.desc("uf"));		
					}else if(coluna.getCampo().equals("telefone.fone")){
						criteria.addOrder(Order.desc("telefoneFone"));		
					}else if(coluna.getCampo().equals("telefone.celular")){
						criteria.addOrder(Order.desc("celularFone"));		
					}else if(coluna.getCampo().equals("telefone.fax")){
						criteria.addOrder(Order.desc("faxFone"));		
					} else {
						criteria.addOrder(Order.desc("pes."+coluna.getCampo()));
					}
						
					
				}	
			}
			
		}
	}
	

	/**
	 * Each projected alias is set on the DadoPesquisaPessoa property of the same name, so renaming
	 * an alias in the projection needs a matching property.
	 */
	protected AliasToBeanResultTransformer transformerDadosPesquisaPessoa() {
		return new AliasToBeanResultTransformer(DadoPesquisaPessoa.class);
	}

	/**
	 * Every column is a groupProperty, so rows repeated by the joins collapse into one row for
	 * each distinct combination of these values; the alias names are also the keys montaOrdenacao
	 * sorts by.
	 */
	protected ProjectionList projectionDadosPesquisaPessoa() {
		return Projections.projectionList()
				.add(Projections.groupProperty("pes.id"), "id")
				.add(Projections.groupProperty("pes.codigo"), "codigo")
				.add(Projections.groupProperty("pes.nome"), "nome")
				.add(Projections.groupProperty("tip.cpf"), "cpf")
				.add(Projections.groupProperty("tip.cnpj"), "cnpj")
				.add(Projections.groupProperty("tip.nomeFantasia"), "nomeFantasia")
				.add(Projections.groupProperty("pes.ativo"), "ativo")
				.add(Projections.groupProperty("pes.email"), "email")
    			.add(Projections.groupProperty("end.tipo"), "tipoEndereco")
				.add(Projections.groupProperty("end.logradouro"), "logradouro")
				.add(Projections.groupProperty("end.numero"), "numeroEndereco")
				.add(Projections.groupProperty("end.complemento"), "complementoEndereco")
				.add(Projections.groupProperty("end.bairro"), "bairro")
				.add(Projections.groupProperty("cep.numero"), "cep")
				.add(Projections.groupProperty("cid.nome"), "cidade")
				.add(Projections.groupProperty("est.uf"), "uf")
				.add(Projections.groupProperty("tel.ddd"), "telefoneDdd")
    			.add(Projections.groupProperty("tel.fone"), "telefoneFone")
				.add(Projections.groupProperty("cel.ddd"), "celularDdd")
				.add(Projections.groupProperty("cel.fone"), "celularFone")
				.add(Projections.groupProperty("fax.ddd"), "faxDdd")
    			.add(Projections.groupProperty("fax.fone"), "faxFone");

	}

	/**
	 * Left outer joins keep persons that lack a type, address, CEP, city, state or any phone, and
	 * the missing parts come back as null fields. The alias pes and these join aliases are what
	 * the projection and restrictions refer to.
	 */
	protected Criteria criterioDadosPesquisaPessoa() {
		return criaCriterio("pes")
				.createAlias("pes.tipoPessoa", "tip", JoinFragment.LEFT_OUTER_JOIN)
				.createAlias("pes.endereco", "end", JoinFragment.LEFT_OUTER_JOIN)
				.createAlias("end.cep", "cep", JoinFragment.LEFT_OUTER_JOIN)
				.createAlias("end.cidade", "cid", JoinFragment.LEFT_OUTER_JOIN)
				.createAlias("cid.estado", "est", JoinFragment.LEFT_OUTER_JOIN)
				.createAlias("pes.telefone", "tel", JoinFragment.LEFT_OUTER_JOIN)
				.createAlias("pes.celular", "cel", JoinFragment.LEFT_OUTER_JOIN)
				.createAlias("pes.fax", "fax", JoinFragment.LEFT_OUTER_JOIN);
	}

	
	@Override
	public DadoPesquisaPessoa dadosPesquisaPessoa(final Long id){
		
		// Single-id variant of the projected query; it gives null when no person has the id.
		DadoPesquisaPessoa pessoa = (DadoPesquisaPessoa) criterioDadosPesquisaPessoa()
				.setProjection(projectionDadosPesquisaPessoa())
				.add(Restrictions.eq("pes.id", id))
				.setResultTransformer(transformerDadosPesquisaPessoa())
				.uniqueResult();
		return pessoa;
	}


	@Override
	public List<ChaveValor<Long, String>> buscaPeloCodigoDescricaoSemelhate(String valor, Class ... classes) {
		// Matches only active persons whose codigo or nome resembles valor, as judged by
		// AtsCriterionFactory.textoSemelhante.
		Criteria crit = getSession().createCriteria(getPersistentClass(),"pojo")
			.add(new AtsCriterionFactory()
				.disjuncao()
				.textoSemelhante("pojo.codigo", valor)
				.textoSemelhante("pojo.nome", valor)
				.criterio())
			.add(Restrictions.eq("pojo.ativo", true));
		
		// When classes are given, a person must also have a row with the same id in at least one
		// of them; for example, passing two classes keeps persons found in either.
		if (!NullUtil.isEmpty(classes)) {
			Disjunction disjunction = Restrictions.disjunction();
			for (Class classPojo : classes) {
				DetachedCriteria pessoa = DetachedCriteria.forClass(classPojo, "subpojo")
					.setProjection(Property.forName("subpojo.id"))
					.add(Property.forName("subpojo.id").eqProperty("pojo.id"));
				disjunction.add(Subqueries.exists(pessoa));
			}
			crit.add(disjunction);
		}
			
		// At most 10 rows; the projection order id, codigo, nome sets the tuple indexes read by
		// the transformer below.
		crit.setMaxResults(10)
			.setProjection(Projections.projectionList()
					.add(Property.forName("id"))
					.add(Property.forName("codigo"))
					.add(Property.forName("nome"))
					)
			.setResultTransformer(new BasicTransformerAdapter() {
					private static final long serialVersionUID = -5946965950452080173L;
					public Object transformTuple(Object[] tuple, String[] aliases) {
						ChaveValorImpl<Long, String> chaveValor = new ChaveValorImpl<Long, String>();
						chaveValor.setChave((Long) tuple[0]);
						// Example: id 7, codigo 10 and nome Loja Centro give key 7 and value 10 -
						// Loja Centro.
						chaveValor.setValor(tuple[1] + " - " + tuple[2]);
						return chaveValor;
					}					
			});
			
		return crit.list();
	}


}
