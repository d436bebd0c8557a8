/*
 * Serializable row of the logged-in users listing. Its tenant, session and CNPJ fields match those
 * of ContagemUsuario, but it carries loaded Filial and Usuario objects in place of their ids, plus
 * a tab count and a status for display.
 */
package com.ats.framework.model.pojo.acesso.auxiliar;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.acesso.enumeration.StatusUsuarioLogado;

import java.io.Serializable;

/**
 * Uma linha da listagem dos usuários logados.
 */
public class DadoListagemUsuarioLogado implements Serializable {

	private static final long	serialVersionUID	= 1L;

	private String	tenantId;
	private String	sessionId;
	private String	cnpj;
	private Filial	filial;
	private Usuario	usuario;
	/**
	 * Boxed Integer, so a row may have no count (null) rather than zero.
	 */
	private Integer	quantidadeAbas;
	/**
	 * StatusUsuarioLogado enum value; it is only stored here and the class applies no rule to it.
	 */
	private StatusUsuarioLogado	status;

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	public Integer getQuantidadeAbas() {
		return quantidadeAbas;
	}

	public void setQuantidadeAbas(Integer quantidadeAbas) {
		this.quantidadeAbas = quantidadeAbas;
	}

	public StatusUsuarioLogado getStatus() {
		return status;
	}

	public void setStatus(StatusUsuarioLogado status) {
		this.status = status;
	}
}
