package com.ats.auditoria.model.pojo.auxiliar;

import com.ats.framework.model.pojo.Persistent;
import java.io.Serializable;

/**
 * Master line of the audit query: the audited object whose revisions follow as details.
 */
public class MestreAuditoria implements Serializable {

	private static final long serialVersionUID = 1L;

	private Persistent chave;

	public Persistent getChave() {
		return chave;
	}
	public void setChave(Persistent chave) {
		this.chave = chave;
	}

}
