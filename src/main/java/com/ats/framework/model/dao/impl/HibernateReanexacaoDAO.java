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
import org.hibernate.engine.CascadeStyle;
import org.hibernate.engine.CascadingAction;
import org.hibernate.engine.CollectionKey;
import org.hibernate.engine.PersistenceContext;
import org.hibernate.engine.SessionFactoryImplementor;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.persister.collection.CollectionPersister;
import org.hibernate.persister.entity.EntityPersister;
import org.hibernate.proxy.HibernateProxy;
import org.hibernate.proxy.LazyInitializer;
import org.hibernate.type.CollectionType;
import org.hibernate.type.CompositeType;
import org.hibernate.type.Type;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Percorre o que já está carregado do registro. O registro e as entidades que ele grava em cascata (os seus
 * detalhes) continuam desanexados, como o update da alteração os espera, e as suas coleções ainda não
 * carregadas são lidas na sessão corrente (a do OpenSessionInViewFilter). As demais entidades que eles
 * alcançam são reanexadas por lock sem trava, e os proxies não carregados apontados para a sessão
 * corrente, que os lê quando pedidos. Uma entidade que a sessão já tem em outra instância, ou cuja coleção
 * foi trocada ou alterada (o lock a recusa), fica como está.
 */
public class HibernateReanexacaoDAO extends HibernateDaoSupport implements ReanexacaoDAO {

	private static final Logger logger = Logger.getLogger(HibernateReanexacaoDAO.class);

	@Override
	public void reanexa(Persistent registro) {
		Set<Object> visitados = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
		percorre((SessionImplementor) getSession(), registro, true, visitados);
	}

	private void percorre(SessionImplementor session, Object entidade, boolean doRegistro, Set<Object> visitados) {
		if (entidade instanceof HibernateProxy) {
			LazyInitializer li = ((HibernateProxy) entidade).getHibernateLazyInitializer();
			if (li.isUninitialized()) {
				// a proxy has no state of its own: it is only pointed at the current session
				session.getPersistenceContext().reassociateIfUninitializedProxy(entidade);
				return;
			}
			entidade = li.getImplementation();
		}
		if (entidade == null || !visitados.add(entidade)) {
			return;
		}
		if (getSessionFactory().getClassMetadata(Hibernate.getClass(entidade)) == null) {
			return;
		}
		EntityPersister persister = fabrica().getEntityPersister(Hibernate.getClass(entidade).getName());
		if (!doRegistro && persister.getIdentifier(entidade, EntityMode.POJO) != null && !((Session) session).contains(entidade)) {
			anexa((Session) session, entidade, persister);
		}
		Object[] valores = persister.getPropertyValues(entidade, EntityMode.POJO);
		Type[] tipos = persister.getPropertyTypes();
		CascadeStyle[] cascatas = persister.getPropertyCascadeStyles();
		for (int i = 0; i < tipos.length; i++) {
			percorreValor(session, tipos[i], valores[i], doRegistro, doRegistro && cascatas[i].doCascade(CascadingAction.SAVE_UPDATE), visitados);
		}
	}

	/**
	 * @param doRegistro o valor é do registro ou de um dos seus detalhes: uma coleção sua é carregada
	 * @param detalhe as entidades do valor são gravadas em cascata com o registro
	 */
	private void percorreValor(SessionImplementor session, Type tipo, Object valor, boolean doRegistro, boolean detalhe, Set<Object> visitados) {
		if (valor == null) {
			return;
		}
		if (tipo.isEntityType()) {
			percorre(session, valor, detalhe, visitados);
		} else if (tipo.isCollectionType()) {
			if (valor instanceof PersistentCollection && !((PersistentCollection) valor).wasInitialized()) {
				if (!doRegistro) {
					// the entity it belongs to is attached: the collection is read in the session when asked for
					return;
				}
				try {
					carrega(session, (PersistentCollection) valor);
				} catch (HibernateException e) {
					// e.g. the collection is held by another open session: it is left as it is
					logger.debug("Coleção não carregada: " + ((PersistentCollection) valor).getRole(), e);
					return;
				}
			}
			CollectionType tipoColecao = (CollectionType) tipo;
			Type tipoElemento = tipoColecao.getElementType(fabrica());
			for (Iterator<?> it = tipoColecao.getElementsIterator(valor, session); it.hasNext();) {
				percorreValor(session, tipoElemento, it.next(), detalhe, detalhe, visitados);
			}
		} else if (tipo.isComponentType()) {
			CompositeType tipoComponente = (CompositeType) tipo;
			Object[] valores = tipoComponente.getPropertyValues(valor, EntityMode.POJO);
			Type[] tipos = tipoComponente.getSubtypes();
			for (int i = 0; i < tipos.length; i++) {
				percorreValor(session, tipos[i], valores[i], doRegistro, detalhe, visitados);
			}
		}
	}

	/**
	 * Loads a collection of the detached record in the current session, without attaching the record: the
	 * collection is in the session only while it is read, and leaves it loaded, as the record's update expects it.
	 */
	private void carrega(SessionImplementor session, PersistentCollection colecao) {
		CollectionPersister persister = fabrica().getCollectionPersister(colecao.getRole());
		PersistenceContext contexto = session.getPersistenceContext();
		CollectionKey chave = new CollectionKey(persister, colecao.getKey(), EntityMode.POJO);
		// another instance of the record read in this session (e.g. the eager nota of the items just loaded)
		// holds the same collection: it is set aside while this one is read, and left as it is
		PersistentCollection outra = contexto.getCollection(chave);
		if (outra == colecao || !colecao.setCurrentSession(session)) {
			return;
		}
		contexto.getCollectionsByKey().remove(chave);
		contexto.addUninitializedDetachedCollection(persister, colecao);
		try {
			colecao.forceInitialization();
		} finally {
			contexto.getCollectionEntries().remove(colecao);
			contexto.getCollectionsByKey().remove(chave);
			if (outra != null) {
				contexto.getCollectionsByKey().put(chave, outra);
			}
			colecao.unsetSession(session);
		}
	}

	private void anexa(Session session, Object entidade, EntityPersister persister) {
		try {
			if (semColecaoAlterada(entidade, persister)) {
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
	private static boolean semColecaoAlterada(Object entidade, EntityPersister persister) {
		Type[] tipos = persister.getPropertyTypes();
		Object[] valores = persister.getPropertyValues(entidade, EntityMode.POJO);
		for (int i = 0; i < tipos.length; i++) {
			if (tipos[i].isCollectionType() && valores[i] != null
					&& (!(valores[i] instanceof PersistentCollection) || ((PersistentCollection) valores[i]).isDirty())) {
				return false;
			}
		}
		return true;
	}

	private SessionFactoryImplementor fabrica() {
		return (SessionFactoryImplementor) getSessionFactory();
	}

}
