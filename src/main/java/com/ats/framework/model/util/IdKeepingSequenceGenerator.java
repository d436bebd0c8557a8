/*
 * Hibernate id generator that keeps a positive id already set on a Persistent entity and otherwise
 * takes the next value from the configured sequence.
 */
package com.ats.framework.model.util;

import com.ats.framework.model.pojo.Persistent;

import java.io.Serializable;

import org.hibernate.HibernateException;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.id.SequenceGenerator;

/**
 * Este gerador usa o campo id se estiver preenchido.
 * 
 * 
 * @see Persistent
 */
public class IdKeepingSequenceGenerator extends SequenceGenerator {

	@Override
	public Serializable generate(SessionImplementor session, Object object) throws HibernateException {
		if (object instanceof Persistent) {
			Persistent persistent = (Persistent) object;

			// A null, zero or negative id falls through to the sequence: an id of 42 is returned
			// unchanged, while 0 gets a new sequence value.
			if (persistent.getId() != null && persistent.getId() > 0) {
				return persistent.getId();
			}
		}
		return super.generate(session, object);
	}

}
