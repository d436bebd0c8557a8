/*
 * Serializable query criteria for audit lookups, naming an audited class, one audited persistent
 * object, or both. Both fields start null, and nothing here checks that either one is set.
 */
package com.ats.auditoria.model.pojo.filtro;

import com.ats.framework.model.pojo.Persistent;

import java.io.Serializable;

public class AuditoriaFilter implements Serializable{
	private static final long serialVersionUID = 4806666083156257441L;

	/*
	   =========================
	   Atributos para consulta
	   =========================
	*/
	
	private Class<?> classeAuditada;
	private Persistent objetoAuditado;

	/*
	   ==========
	   Getters e setters
	   ==========
	*/
	
	public Class<?> getClasseAuditada() {
		return classeAuditada;
	}

	public void setClasseAuditada(Class<?> classeAuditada) {
		this.classeAuditada = classeAuditada;
	}

	public Persistent getObjetoAuditado() {
		return objetoAuditado;
	}

	public void setObjetoAuditado(Persistent objetoAuditado) {
		this.objetoAuditado = objetoAuditado;
	}
}
