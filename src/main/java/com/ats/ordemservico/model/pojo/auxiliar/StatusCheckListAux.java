/*
 * Wraps one StatusCheckList in a PersistentImpl subclass, so a status can be handled as that base
 * type.
 */
package com.ats.ordemservico.model.pojo.auxiliar;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.ordemservico.model.pojo.StatusCheckList;

public class StatusCheckListAux extends PersistentImpl{
	
	private static final long serialVersionUID = -8845004885639853461L;

	/**
	 * Null until setStatus is called.
	 */
	private StatusCheckList status;

	public StatusCheckList getStatus() {
		return status;
	}

	public void setStatus(StatusCheckList status) {
		this.status = status;
	}

	

}
