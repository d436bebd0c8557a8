package com.ats.framework.model.dao.impl;

import com.ats.framework.model.dao.LogExclusaoDAO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.Entidade;
import com.ats.framework.model.pojo.impl.LogExclusao;
import com.ats.framework.model.util.DAOUtil;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.metadata.ClassMetadata;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Records deletions in LogExclusao, each linked to an Entidade row looked up by simple class name.
 */
public class LogExclusaoDAOImpl extends HibernateDaoSupport implements LogExclusaoDAO {

	private Map<Class<?>, Set<Class<?>>> mapaDescendentes = new HashMap<Class<?>, Set<Class<?>>>();

	public void registraExclusao(final Persistent o) {
		if (o == null) {
			throw new InvalidParameterException("Objeto persistente não foi informado.");
		}
		final String nome = extraiNome(o);
		// Objects without an id are rejected before anything is written.
		final long id = extraiChave(o);
		final Entidade entidade = obtemEntidade(nome);
		registraExclusao(entidade, id);
	}

	/**
	 * Registra a exclusão de um objeto persistente.
	 * @param entidade Entidade.
	 * @param id Chave da entidade.
	 */
	private void registraExclusao(final Entidade entidade, final long id) {
		final LogExclusao log = new LogExclusao();
		log.setEntidade(entidade);
		log.setIdExcluido(id);
		getHibernateTemplate().persist(log);
	}

	/**
	 * Descobre o nome de uma classe persistente.
	 * @param o Objeto persistente.
	 * @return Nome da entidade.
	 */
	private String extraiNome(final Persistent o) {
		return extraiNome(DAOUtil.classeReal(o));
	}

	/**
	 * Descobre o nome de uma classe.
	 * @param classe Classe.
	 * @return Nome da entidade.
	 */
	private String extraiNome(final Class<?> classe) {
		// The simple name is used, so classes with the same simple name in different packages
		// share one Entidade.
		return classe.getSimpleName();
	}

	/**
	 * Descobre a chave de um objeto persistente.
	 * @param o Objeto persistente.
	 * @return Chave da entidade.
	 */
	private long extraiChave(final Persistent o) {
		final Long id = o.getId();
		if (id == null) {
			throw new InvalidParameterException("Tentou-se registrar a exclusão de um objeto sem ID.");
		}
		return id.longValue();
	}

	/**
	 * Busca uma entidade pelo nome, com criação automática, se necessário.
	 * @param nome Nome da entidade.
	 * @return Entidade.
	 */
	private Entidade obtemEntidade(final String nome) {
		// The Entidade row is created on the first deletion recorded for that name.
		final Entidade ent = buscaEntidade(nome);
		if (ent != null) {
			return ent;
		} else {
			return criaEntidade(nome);
		}
	}

	/**
	 * Busca uma entidade pelo nome.
	 * @param nome Nome da entidade.
	 * @return Entidade encontrada ou nulo se nenhuma.
	 */
	@SuppressWarnings("rawtypes")
	private Entidade buscaEntidade(final String nome) {
		final Criteria crit = getSession().createCriteria(Entidade.class).add(Restrictions.eq("nome", nome));
		// Manual flush keeps the query from flushing pending changes. If several rows match, the
		// first is used.
		final List  lista = crit.setFlushMode(FlushMode.MANUAL).list();
		if (lista.isEmpty()) {
			return null;
		} else {
			return (Entidade) lista.iterator().next();
		}
	}

	/**
	 * Cria uma entidade com base no nome.
	 * @param nome Nome da entidade no modelo.
	 * @return Registro criado para a entidade.
	 */
	private Entidade criaEntidade(final String nome) {
		final Entidade entidade = new Entidade();
		entidade.setNome(nome);
		getHibernateTemplate().persist(entidade);
		return entidade;
	}

	public List<Long> listaExcluidos(final Class<?> classe, final Date excluidoDesde) {
		final Collection<Class<?>> classes = listaDescendentes(classe);
		// The TreeSet removes ids repeated across subclasses and returns them in ascending order.
		final Set<Long> lista = new TreeSet<Long>();
		for (final Class<?> cls : classes) {
			final String nome = extraiNome(cls);
			for (final Long id : listaExcluidos(nome, excluidoDesde)) {
				lista.add(id);
			}
		}
		return new ArrayList<Long>(lista);
	}

	/**
	 * Lista todos os itens de uma determinada entidade que foram excluidos após um determinado momento.
	 * @param nome Nome da entidade.
	 * @param excluidoDesde Momento da consulta.
	 * @return Lista de ID's de itens que foram excluidos.
	 */
	@SuppressWarnings("unchecked")
	public List<Long> listaExcluidos(final String nome, final Date excluidoDesde) {
		final Entidade entidade = buscaEntidade(nome);
		if (entidade == null) {
			return new ArrayList<Long>();
		}
		// Grouping by idExcluido yields each id once. A version equal to excluidoDesde is
		// included.
		return getSession().createCriteria(LogExclusao.class)
			.setProjection(Projections.groupProperty("idExcluido"))
			.add(Restrictions.eq("entidade.id", entidade.getId()))
			.add(Restrictions.ge("version", excluidoDesde))
			.list();
	}

	/**
	 * Procura as classes com base em uma classe como entrada, geralmente, uma classe abstrata.
	 * @param classe Classe base.
	 * @return Classes descendentes.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private synchronized Collection<Class<?>> listaDescendentes(final Class classe) {
		// Collects every mapped class assignable to the given class, including the class itself
		// when it is mapped.
		Collection<Class<?>> lista = mapaDescendentes.get(classe);
		if (lista == null) {
			lista = new HashSet<Class<?>>();
			for (final Object o : getSessionFactory().getAllClassMetadata().values()) {
				final ClassMetadata cm = (ClassMetadata) o;
				final Class entidade = cm.getMappedClass(getSession().getEntityMode());
				if (classe.isAssignableFrom(entidade)) {
					lista.add(entidade);
				}
			}
			return lista;
		}
		return lista;
	}

}
