/*
 * Audited JPA entity for one release request and its life cycle. It records who asked and why, who
 * answered and why, and who cancelled, each with a timestamp, plus the Filial, the rotina
 * ViewSistema, the status and the requested TipoLiberacao. The type-specific payload is a
 * polymorphic DadosLiberacao subclass, and it and the TipoLiberacao are held one-to-one with full
 * cascade, so saving or deleting the request does the same to them. User, Filial and rotina links
 * are excluded from Envers history.
 */
package com.ats.basico.model.pojo.liberacao;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.acesso.ViewSistema;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

@Entity
@Audited
public class Liberacao extends PersistentImpl {
	
	private static final long serialVersionUID = 3023289520399803195L;
	
	private String justificativaSolicitacao;
	private Date dataHoraSolicitacao;
	private Usuario usuarioSolicitacao;
	private String justificativaResposta;
	private Date dataHoraResposta;
	private Usuario usuarioResposta;
	private Filial filial;
	private TipoLiberacao liberacaoSolicitada;
	private DadosLiberacao dadosLiberacao;
	private ViewSistema rotina;
	private StatusLiberacao status;
	private Date dataHoraCancelamento;
	private Usuario usuarioCancelamento;
	
	
	public Liberacao() {
		super();
	}

	@Lob
	public String getJustificativaSolicitacao() {
		return justificativaSolicitacao;
	}
	
	public void setJustificativaSolicitacao(String justificativaSolicitacao) {
		this.justificativaSolicitacao = justificativaSolicitacao;
	}
	
	/**
	 * TIMESTAMP keeps both date and time, unlike the DATE-only order days in the payload entities.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataHoraSolicitacao() {
		return dataHoraSolicitacao;
	}
	
	public void setDataHoraSolicitacao(Date dataHoraSolicitacao) {
		this.dataHoraSolicitacao = dataHoraSolicitacao;
	}
	
	@NotAudited
	@ManyToOne(fetch = FetchType.LAZY)
	public Usuario getUsuarioSolicitacao() {
		return usuarioSolicitacao;
	}
	
	public void setUsuarioSolicitacao(Usuario usuarioSolicitacao) {
		this.usuarioSolicitacao = usuarioSolicitacao;
	}

	@Lob
	public String getJustificativaResposta() {
		return justificativaResposta;
	}
	
	public void setJustificativaResposta(String justificativaResposta) {
		this.justificativaResposta = justificativaResposta;
	}

	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataHoraResposta() {
		return dataHoraResposta;
	}
	
	public void setDataHoraResposta(Date dataHoraResposta) {
		this.dataHoraResposta = dataHoraResposta;
	}

	@NotAudited
	@ManyToOne(fetch = FetchType.LAZY)
	public Usuario getUsuarioResposta() {
		return usuarioResposta;
	}
	
	public void setUsuarioResposta(Usuario usuarioResposta) {
		this.usuarioResposta = usuarioResposta;
	}
	
	@NotAudited
	@ManyToOne(fetch = FetchType.LAZY)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	/**
	 * Cascade ALL through liberacaosolicitada_id means persisting or removing the Liberacao also
	 * persists or removes its TipoLiberacao. If that TipoLiberacao were shared, removing one
	 * Liberacao would remove it for the other too.
	 */
	@OneToOne(cascade = CascadeType.ALL)
	@JoinColumn(name = "liberacaosolicitada_id")
	public TipoLiberacao getLiberacaoSolicitada() {
		return liberacaoSolicitada;
	}
	
	public void setLiberacaoSolicitada(TipoLiberacao liberacaoSolicitada) {
		this.liberacaoSolicitada = liberacaoSolicitada;
	}
	
	/**
	 * Same full cascade through dadosLiberacao_id. The concrete subclass decides which joined
	 * table is written, and loading it joins that table to the base table.
	 */
	@OneToOne(cascade = CascadeType.ALL)
	@JoinColumn(name = "dadosLiberacao_id")
	public DadosLiberacao getDadosLiberacao() {
		return dadosLiberacao;
	}

	public void setDadosLiberacao(DadosLiberacao dadosLiberacao) {
		this.dadosLiberacao = dadosLiberacao;
	}

	@NotAudited
	@ManyToOne(fetch = FetchType.LAZY)
	public ViewSistema getRotina() {
		return rotina;
	}

	public void setRotina(ViewSistema rotina) {
		this.rotina = rotina;
	}

	/**
	 * Stored by constant name, so renaming a StatusLiberacao constant orphans existing rows, while
	 * reordering constants is harmless.
	 */
	@Enumerated(EnumType.STRING)
	public StatusLiberacao getStatus() {
		return status;
	}

	public void setStatus(StatusLiberacao status) {
		this.status = status;
	}
	
	/**
	 * Cancellation time and user are kept apart from the response pair, so one record can hold
	 * both.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataHoraCancelamento() {
		return dataHoraCancelamento;
	}
	
	public void setDataHoraCancelamento(Date dataHoraCancelamento) {
		this.dataHoraCancelamento = dataHoraCancelamento;
	}
	
	@NotAudited
	@ManyToOne(fetch = FetchType.LAZY)
	public Usuario getUsuarioCancelamento() {
		return usuarioCancelamento;
	}
	
	public void setUsuarioCancelamento(Usuario usuarioCancelamento) {
		this.usuarioCancelamento = usuarioCancelamento;
	}
}
