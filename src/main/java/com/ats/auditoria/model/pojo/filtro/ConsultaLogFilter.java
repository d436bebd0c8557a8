/*
 * Serializable holder of audit-log search criteria: a user, a period, an entity class name, a text
 * fragment and a set of operation kinds.
 */
package com.ats.auditoria.model.pojo.filtro;

import com.ats.auditoria.model.pojo.enumeration.TipoOperacaoLog;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Usuario;
import java.io.Serializable;
import java.util.Collection;

/**
 * Criteria of the audit log listing; every one is optional.
 */
public class ConsultaLogFilter implements Serializable {

	private static final long serialVersionUID = 1L;

	private Usuario usuario;
	private Periodo periodo;
	/**
	 * Class name kept as a string rather than a Class object, so it serializes and binds as plain
	 * text.
	 */
	private String classeEntidade;
	/**
	 * Free-text fragment; no trimming or case change happens here.
	 */
	private String contendo;
	/**
	 * Several operation kinds can be chosen at once; null and an empty collection are different
	 * states of this field.
	 */
	private Collection<TipoOperacaoLog> operacoesLog;

	public Usuario getUsuario() {
		return usuario;
	}
	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	public Periodo getPeriodo() {
		return periodo;
	}
	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public String getClasseEntidade() {
		return classeEntidade;
	}
	public void setClasseEntidade(String classeEntidade) {
		this.classeEntidade = classeEntidade;
	}

	public String getContendo() {
		return contendo;
	}
	public void setContendo(String contendo) {
		this.contendo = contendo;
	}

	public Collection<TipoOperacaoLog> getOperacoesLog() {
		return operacoesLog;
	}
	public void setOperacoesLog(Collection<TipoOperacaoLog> operacoesLog) {
		this.operacoesLog = operacoesLog;
	}

}
