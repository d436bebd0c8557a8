/*
 * Gives each instance a Long id on first request, taken from a counter shared by the class.
 * Equality and hashing use that id, so calling either one also assigns an id.
 */
package com.ats.framework.model.pojo;

import com.ats.framework.faces.component.util.Identifiable;

import java.io.Serializable;

public class StandardIdentifiable implements Identifiable<Long>, Serializable {

	private static final long serialVersionUID = -65757636085762910L;

	/**
	 * Static, so it is shared by this class and every subclass. It is not serialized, and it
	 * restarts at 1 when the class loads again.
	 */
	private static long proximoId = 1;

	private Long id;

	@Override
	public Long getId() {
		if(id == null) {
			// The class lock keeps two instances from taking the same counter value.
			synchronized (StandardIdentifiable.class) {
				id = proximoId++;
			}
		}
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	@Override
	public boolean equals(Object obj) {
		if(obj != null && obj instanceof Identifiable) {
			// obj must be of this object's class or a subclass; an Identifiable of another type is
			// never equal.
			if(!getClass().isInstance(obj)) {
				return false;
			}
			Identifiable identifiable = (Identifiable) obj;
			return getId().equals(identifiable.getId());
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Assigns an id first if there is none, so the hash stays stable from then on.
		return getId().hashCode();
	}

}
