package com.ats.framework.model.dao.impl;

import com.ats.framework.model.dao.ReanexacaoDAO;
import com.ats.framework.model.pojo.Persistent;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;
import org.hibernate.EntityMode;
import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.LockMode;
import org.hibernate.Session;
import org.hibernate.collection.PersistentCollection;
import org.hibernate.engine.SessionFactoryImplementor;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.proxy.HibernateProxy;
import org.hibernate.proxy.LazyInitializer;
import org.hibernate.type.CompositeType;
import org.hibernate.type.CollectionType;
import org.hibernate.type.Type;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Percorre o que já está carregado do registro e reanexa cada entidade à sessão da requisição
 * (a do OpenSessionInViewFilter): o registro alterado por update, as demais por lock sem trava.
 * Assim as coleções e proxies ainda não carregados, seus e das entidades que alcança, são lidos na
 * sessão corrente. Uma entidade que a sessão já tem em outra instância, ou cuja coleção foi trocada ou
 * alterada (o lock a recusa), fica como está. As coleções do próprio registro são carregadas.
 */
public class HibernateReanexacaoDAO extends HibernateDaoSupport implements ReanexacaoDAO {

	private static final Logger logger = Logger.getLogger(HibernateReanexacaoDAO.class);

	@Override
	public void reanexa(Persistent registro, boolean alterado) {
		Set<Object> visitados = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
		Session session = getSession();
		percorre(session, registro, alterado, visitados);
		if (session.contains(registro)) {
			// the record's own collections are loaded now: a rule that lets go of the records it lists
			// (desanexa, before the record's update) lets go of this one too, and keeps them readable
			ClassMetadata metadados = getSessionFactory().getClassMetadata(Hibernate.getClass(registro));
			for (Object valor : metadados.getPropertyValues(registro, EntityMode.POJO)) {
				if (valor instanceof PersistentCollection) {
					Hibernate.initialize(valor);
				}
			}
		}
	}

	private void percorre(Session session, Object entidade, boolean alterada, Set<Object> visitados) {
		if (entidade instanceof HibernateProxy) {
			LazyInitializer li = ((HibernateProxy) entidade).getHibernateLazyInitializer();
			if (li.isUninitialized()) {
				// a proxy has no state of its own: it is only pointed at the current session
				((SessionImplementor) session).getPersistenceContext().reassociateIfUninitializedProxy(entidade);
				return;
			}
			entidade = li.getImplementation();
		}
		if (entidade == null || !visitados.add(entidade)) {
			return;
		}
		ClassMetadata metadados = getSessionFactory().getClassMetadata(Hibernate.getClass(entidade));
		if (metadados == null) {
			return;
		}
		if (metadados.getIdentifier(entidade, EntityMode.POJO) != null && !session.contains(entidade)) {
			anexa(session, entidade, metadados, alterada);
		}
		Object[] valores = metadados.getPropertyValues(entidade, EntityMode.POJO);
		Type[] tipos = metadados.getPropertyTypes();
		for (int i = 0; i < tipos.length; i++) {
			percorreValor(session, tipos[i], valores[i], visitados);
		}
	}

	private void anexa(Session session, Object entidade, ClassMetadata metadados, boolean alterada) {
		try {
			if (alterada) {
				session.update(entidade);
			} else if (semColecaoAlterada(entidade, metadados)) {
				session.lock(entidade, LockMode.NONE);
			}
		} catch (HibernateException e) {
			// e.g. another instance of the same row is already in the session (NonUniqueObjectException,
			// nothing was attached), or a cascaded child holds a changed collection: what was attached is let go
			logger.debug("Registro não reanexado: " + entidade, e);
			if (session.contains(entidade)) {
				session.evict(entidade);
			}
		}
	}

	/**
	 * Hibernate's lock refuses an entity whose collection was replaced or changed since it was loaded.
	 */
	private boolean semColecaoAlterada(Object entidade, ClassMetadata metadados) {
		Type[] tipos = metadados.getPropertyTypes();
		Object[] valores = metadados.getPropertyValues(entidade, EntityMode.POJO);
		for (int i = 0; i < tipos.length; i++) {
			if (tipos[i].isCollectionType() && valores[i] != null
					&& (!(valores[i] instanceof PersistentCollection) || ((PersistentCollection) valores[i]).isDirty())) {
				return false;
			}
		}
		return true;
	}

	private void percorreValor(Session session, Type tipo, Object valor, Set<Object> visitados) {
		if (valor == null) {
			return;
		}
		if (tipo.isEntityType()) {
			percorre(session, valor, false, visitados);
		} else if (tipo.isCollectionType()) {
			// a collection not loaded yet was given to the session with its owner
			if (valor instanceof PersistentCollection && !((PersistentCollection) valor).wasInitialized()) {
				return;
			}
			CollectionType tipoColecao = (CollectionType) tipo;
			Type tipoElemento = tipoColecao.getElementType((SessionFactoryImplementor) getSessionFactory());
			for (Iterator<?> it = tipoColecao.getElementsIterator(valor, (SessionImplementor) session); it.hasNext();) {
				percorreValor(session, tipoElemento, it.next(), visitados);
			}
		} else if (tipo.isComponentType()) {
			CompositeType tipoComponente = (CompositeType) tipo;
			Object[] valores = tipoComponente.getPropertyValues(valor, EntityMode.POJO);
			Type[] tipos = tipoComponente.getSubtypes();
			for (int i = 0; i < tipos.length; i++) {
				percorreValor(session, tipos[i], valores[i], visitados);
			}
		}
	}

}
