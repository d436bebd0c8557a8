/*
 * Audited record of a temporary password issued through SAC for a user. It stores who at SAC
 * issued it and why, the SAC and server timestamps, its StatusSenhaTemporaria and the session id
 * it is tied to.
 */
package com.ats.framework.model.pojo.acesso;

import com.ats.financeiro.model.pojo.enumeration.StatusSenhaTemporaria;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;
import org.hibernate.validator.NotEmpty;

@Audited
@Entity
public class SenhaTemporaria extends PersistentImpl {

	private static final long serialVersionUID = -7796334797862825178L;
	
	private Usuario usuario;
	private String nomeUsuarioSAC;
	private String motivo;
	private Date dataHoraSAC;
	private Date dataHoraServidor;
	private StatusSenhaTemporaria status;
	private String sessionId;
	
	/**
	 * Many-to-one, so a user can collect several temporary passwords over time; the user loads
	 * lazily.
	 */
	@ManyToOne( fetch = FetchType.LAZY )
	public Usuario getUsuario() {
		return usuario;
	}
	public void setUsuario( Usuario usuario ) {
		this.usuario = usuario;
	}
	
	/**
	 * Checked as non-empty before persisting, and capped at 25 characters in the column.
	 */
	@NotEmpty( message = "Nome do usuário do SAC não pode ficar em branco." )
	@Column( length = 25, nullable = false )
	public String getNomeUsuarioSAC() {
		return nomeUsuarioSAC;
	}
	public void setNomeUsuarioSAC( String nomeUsuarioSAC ) {
		this.nomeUsuarioSAC = nomeUsuarioSAC;
	}
	
	/**
	 * Required, non-empty text stored as a LOB, so a long reason is not truncated by a column
	 * limit.
	 */
	@NotEmpty( message = "Motivo não pode ficar em branco." )
	@Column( nullable = false )
	@Lob
	public String getMotivo() {
		return motivo;
	}
	public void setMotivo( String motivo ) {
		this.motivo = motivo;
	}
	
	/**
	 * Timestamp kept separately from the server's own; both are nullable in this mapping.
	 */
	@Temporal( TemporalType.TIMESTAMP )
	public Date getDataHoraSAC() {
		return dataHoraSAC;
	}
	public void setDataHoraSAC( Date dataHoraSAC ) {
		this.dataHoraSAC = dataHoraSAC;
	}
	
	@Temporal( TemporalType.TIMESTAMP )
	public Date getDataHoraServidor() {
		return dataHoraServidor;
	}
	public void setDataHoraServidor( Date dataHoraServidor ) {
		this.dataHoraServidor = dataHoraServidor;
	}
	
	/**
	 * Stored as the enum name in at most 14 characters: the longest constant, DESCONECTADO, has
	 * 12, so a new constant over 14 characters or a renamed one would not match stored rows.
	 */
	@Column( length = 14, nullable = false )
	@Enumerated( EnumType.STRING )
	public StatusSenhaTemporaria getStatus() {
		return status;
	}
	public void setStatus( StatusSenhaTemporaria status ) {
		this.status = status;
	}
	
	/**
	 * Nullable and at most 64 characters.
	 */
	@Column( length = 64 )
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId( String sessionId ) {
		this.sessionId = sessionId;
	}
}
