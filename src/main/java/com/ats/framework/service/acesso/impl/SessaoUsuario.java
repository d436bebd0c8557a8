/*
 * Mutable serializable bean for what the session keeps about a logged-in user. Each field is read
 * and written only through its own plain getter and setter, with nothing checked, copied or
 * derived. So every reference stays null, and limiteSessoesExcedido stays false, until its setter
 * runs. Serializing an instance also serializes each object it references, so the types held here
 * must be serializable for that to succeed.
 */
package com.ats.framework.service.acesso.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.auxiliar.InformacoesMaquinaUsuario;
import com.ats.framework.model.pojo.acesso.CertificadoAutorizado;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.senha.pojo.auxiliar.SenhaSistema;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * O estado de um usuário logado, guardado na sessão.
 */
public class SessaoUsuario implements Serializable {

	private static final long	serialVersionUID	= 1L;

	private String	tenantId;
	private String	sessionId;
	private Usuario	usuario;
	private Filial	filial;
	/**
	 * The getter returns the stored Date itself, so mutating it changes the recorded dataAcesso.
	 */
	private Date	dataAcesso;
	private SenhaSistema	licencaUso;
	/**
	 * Starts false; only setLimiteSessoesExcedido changes it, and nothing here computes it.
	 */
	private boolean	limiteSessoesExcedido;
	private InformacoesMaquinaUsuario	maquina;
	private CertificadoAutorizado	certificado;
	/**
	 * Keyed by String; the getter returns this same map instance, so changes made through it alter
	 * the session's state directly.
	 */
	private Map<String, Permissao>	permissoes;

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

	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public Date getDataAcesso() {
		return dataAcesso;
	}

	public void setDataAcesso(Date dataAcesso) {
		this.dataAcesso = dataAcesso;
	}

	public SenhaSistema getLicencaUso() {
		return licencaUso;
	}

	public void setLicencaUso(SenhaSistema licencaUso) {
		this.licencaUso = licencaUso;
	}

	public boolean isLimiteSessoesExcedido() {
		return limiteSessoesExcedido;
	}

	public void setLimiteSessoesExcedido(boolean limiteSessoesExcedido) {
		this.limiteSessoesExcedido = limiteSessoesExcedido;
	}

	public InformacoesMaquinaUsuario getMaquina() {
		return maquina;
	}

	public void setMaquina(InformacoesMaquinaUsuario maquina) {
		this.maquina = maquina;
	}

	public CertificadoAutorizado getCertificado() {
		return certificado;
	}

	public void setCertificado(CertificadoAutorizado certificado) {
		this.certificado = certificado;
	}

	public Map<String, Permissao> getPermissoes() {
		return permissoes;
	}

	public void setPermissoes(Map<String, Permissao> permissoes) {
		this.permissoes = permissoes;
	}
}
