/*
 * JPA entity for a single sangria or suprimento movement during an open cash register session. The
 * movement type from TipoSangriaSuprimentoCaixa is stored by name. It also records the required
 * amount, timestamp and reason, and the responsible user. The MovimentoCaixa records it generated
 * are linked through a join table, following the same pattern as FechamentoCaixa.
 */
package com.ats.venda.model.pojo.caixa;

import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.venda.model.pojo.caixa.enumeration.TipoSangriaSuprimentoCaixa;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.validator.Length;

@Entity
public class SangriaSuprimentoCaixa extends PersistentImpl {

	private static final long serialVersionUID = -8793568027973779471L;

	private AberturaCaixa aberturaCaixa;
	private TipoSangriaSuprimentoCaixa tipoMovimento;
	private BigDecimal valor;
	private Date dataHora;
	private String motivo;
	private Usuario usuarioResponsavel;
	private Set<MovimentoCaixa> caixasGerados;

	/**
	 * Loaded lazily, unlike FechamentoCaixa.aberturaCaixa. Reading it outside an open session may
	 * therefore fail when the proxy is initialised.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public AberturaCaixa getAberturaCaixa() {
		return aberturaCaixa;
	}

	public void setAberturaCaixa(AberturaCaixa abertura) {
		this.aberturaCaixa = abertura;
	}

	/**
	 * The enum name is stored in a column of at most 10 characters. Any constant added to
	 * TipoSangriaSuprimentoCaixa must fit within that limit.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 10, nullable = false)
	public TipoSangriaSuprimentoCaixa getTipoMovimento() {
		return tipoMovimento;
	}

	public void setTipoMovimento(TipoSangriaSuprimentoCaixa tipoMovimento) {
		this.tipoMovimento = tipoMovimento;
	}

	/**
	 * Precision 15 with scale 2 gives up to 13 integer digits, and the column is required. The
	 * sign is not constrained here, so the movement type carries the direction.
	 */
	@Column(precision = 15, scale = 2, nullable = false)
	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(nullable = false)
	public Date getDataHora() {
		return dataHora;
	}

	public void setDataHora(Date dataHora) {
		this.dataHora = dataHora;
	}

	/**
	 * The validator rejects an empty reason and anything over 100 characters, and the column
	 * length matches that limit. Null is left to the non-null column constraint.
	 */
	@Length(min = 1, max = 100)
	@Column(length = 100, nullable = false)
	public String getMotivo() {
		return motivo;
	}

	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Usuario getUsuarioResponsavel() {
		return usuarioResponsavel;
	}

	public void setUsuarioResponsavel(Usuario usuario) {
		this.usuarioResponsavel = usuario;
	}

	/**
	 * Generated cash movements are linked through their own join table rather than a column on
	 * MovimentoCaixa.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinTable
	public Set<MovimentoCaixa> getCaixasGerados() {
		return caixasGerados;
	}

	public void setCaixasGerados(Set<MovimentoCaixa> caixasGerados) {
		this.caixasGerados = caixasGerados;
	}

}
