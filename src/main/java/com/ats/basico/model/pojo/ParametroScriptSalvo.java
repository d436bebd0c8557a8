/*
 * Audited entity that binds one embedded ParametroSQL to a ScriptSalvo, which is loaded eagerly
 * with it.
 */
package com.ats.basico.model.pojo;

import com.ats.basico.model.pojo.auxiliar.ParametroSQL;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class ParametroScriptSalvo extends PersistentImpl {

	private static final long serialVersionUID = -1760261662535052045L;

	private ScriptSalvo script;
	private ParametroSQL parametro;

	public ParametroScriptSalvo() {
		super();
	}

	@ManyToOne(fetch=FetchType.EAGER)
	public ScriptSalvo getScript() {
		return script;
	}

	public void setScript(ScriptSalvo script) {
		this.script = script;
	}

	/**
	 * Never returns null: a missing value is replaced on first read by a new empty ParametroSQL,
	 * including a component Hibernate loads as null because all its columns are null.
	 */
	@Embedded
	public ParametroSQL getParametro() {
		if(parametro == null)
			parametro = new ParametroSQL();
		return parametro;
	}

	public void setParametro(ParametroSQL parametro) {
		this.parametro = parametro;
	}

}
