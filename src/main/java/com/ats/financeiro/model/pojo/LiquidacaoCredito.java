package com.ats.financeiro.model.pojo;

import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.envers.Audited;
import org.hibernate.validator.Min;
import org.hibernate.validator.NotNull;

/**
 * Liquidação de um crédito.
 */
@Audited
@Entity
public class LiquidacaoCredito extends PersistentImpl {

	private static final long serialVersionUID = -3603490648276683787L;

	private Credito credito;

	/**
	 * Stored as a date only, so any time of day is dropped when saved.
	 */
	private Date dataLiquidacao;

	private Usuario usuario;

	private Double valorLiquidacao;

	/**
	 * Gets the credito.
	 *
	 * @return the credito
	 */
	@XmlTransient
	@ManyToOne(fetch = FetchType.EAGER)
	public Credito getCredito() {
		return credito;
	}

	/**
	 * Sets the credito.
	 *
	 * @param credito
	 *            the credito to set
	 */
	public void setCredito(Credito credito) {
		this.credito = credito;
	}

	/**
	 * Gets the data liquidacao.
	 *
	 * @return the dataLiquidacao
	 */
	@Column(nullable = false)
	@NotNull
	@Temporal(TemporalType.DATE)
	public Date getDataLiquidacao() {
		return dataLiquidacao;
	}

	/**
	 * Sets the data liquidacao.
	 *
	 * @param dataLiquidacao
	 *            the dataLiquidacao to set
	 */
	public void setDataLiquidacao(Date dataLiquidacao) {
		this.dataLiquidacao = dataLiquidacao;
	}

	/**
	 * Gets the usuario.
	 *
	 * @return the usuario
	 */
	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public Usuario getUsuario() {
		return usuario;
	}

	/**
	 * Sets the usuario.
	 *
	 * @param usuario
	 *            the usuario to set
	 */
	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * Gets the valor liquidacao.
	 *
	 * @return the valorLiquidacao
	 */
	@Column(nullable = false, length = 10, precision = 2)
	@NotNull
	@Min(0)
	public Double getValorLiquidacao() {
		return valorLiquidacao;
	}

	/**
	 * Sets the valor liquidacao.
	 *
	 * @param valorLiquidacao
	 *            the valorLiquidacao to set
	 */
	public void setValorLiquidacao(Double valorLiquidacao) {
		this.valorLiquidacao = valorLiquidacao;
	}

}
