package com.ats.framework.model.pojo.acesso;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;

/**
 * Contagem das abas abertas de uma sessão numa filial (CNPJ/CPF), por instância do servidor. A versão
 * marca a última atualização: contagens mais antigas que {@link #TEMPO_EXPIRACAO} não contam mais.
 */
@Entity
public class ContagemUsuario extends PersistentImpl {

	private static final long	serialVersionUID	= 1L;

	/**
	 * Tempo (ms) após a última atualização em que uma contagem deixa de valer: mais que o dobro do
	 * intervalo (120 s) em que as contagens são regravadas.
	 */
	public static final long	TEMPO_EXPIRACAO	= 5 * 60 * 1000L;

	private String	tenantId;
	private String	guidInstancia;
	private String	sessionId;
	private String	cnpj;
	private Long	filalId;
	private Long	usuarioId;
	private Integer	quantidadeSessoes;
	private Boolean	excessoConexoes;
	private Boolean	requisitadoLogoff;

	@Column(nullable = false)
	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getGuidInstancia() {
		return guidInstancia;
	}

	public void setGuidInstancia(String guidInstancia) {
		this.guidInstancia = guidInstancia;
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

	public Long getFilalId() {
		return filalId;
	}

	public void setFilalId(Long filalId) {
		this.filalId = filalId;
	}

	public Long getUsuarioId() {
		return usuarioId;
	}

	public void setUsuarioId(Long usuarioId) {
		this.usuarioId = usuarioId;
	}

	public Integer getQuantidadeSessoes() {
		return quantidadeSessoes;
	}

	public void setQuantidadeSessoes(Integer quantidadeSessoes) {
		this.quantidadeSessoes = quantidadeSessoes;
	}

	public Boolean getExcessoConexoes() {
		return excessoConexoes;
	}

	public void setExcessoConexoes(Boolean excessoConexoes) {
		this.excessoConexoes = excessoConexoes;
	}

	public Boolean getRequisitadoLogoff() {
		return requisitadoLogoff;
	}

	public void setRequisitadoLogoff(Boolean requisitadoLogoff) {
		this.requisitadoLogoff = requisitadoLogoff;
	}
}
