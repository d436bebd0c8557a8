/*
 * Maps one liquidation record, linking a person, the document movements it settles and the payment
 * forms used, under a unique liquidation number and a movement date. Both the movements and the
 * payment forms are one-to-many links whose foreign key, liquidacaoDocumento_id, lives in the
 * child table. Only the payment forms cascade, so movements have to be persisted on their own.
 * Nothing here computes totals: valorLiquidacao and acrescimoGeral are stored exactly as callers
 * set them.
 */
package com.ats.financeiro.model.pojo;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.model.pojo.enumeration.TipoLiquidacao;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Type;
import org.hibernate.validator.NotNull;

@Entity
public class LiquidacaoDocumento extends PersistentImpl {

	private static final long serialVersionUID = 5413427584892601353L;

	private Pessoa pessoa;
	private Collection<MovimentoDocumento> movimentos;
	private Double valorLiquidacao;
	private Collection<FormaLiquidacao> formasLiquidacao;
	private Date dataMovimento;
	private String numeroLiquidacao;
	private TipoLiquidacao tipoLiquidacao;
	private BigDecimal acrescimoGeral;
	private String observacao;

	/**
	 * Fetched lazily, so reading the person after the Hibernate session closes raises
	 * LazyInitializationException unless the person was loaded earlier.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(final Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	/**
	 * There is no cascade here, so adding a MovimentoDocumento to this collection does not save
	 * it; the movement must already be persistent or be saved separately.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinColumn(name = "liquidacaoDocumento_id")
	public Collection<MovimentoDocumento> getMovimentos() {
		return movimentos;
	}

	public void setMovimentos(final Collection<MovimentoDocumento> movimentos) {
		this.movimentos = movimentos;
	}

	@Column(precision = 2, length = 10)
	public Double getValorLiquidacao() {
		return valorLiquidacao;
	}

	public void setValorLiquidacao(final Double valorLiquidacao) {
		this.valorLiquidacao = valorLiquidacao;
	}

	/**
	 * Cascade ALL with eager fetch means payment forms are saved, updated and deleted together
	 * with this liquidation and are loaded along with it.
	 */
	@OneToMany(fetch = FetchType.EAGER, cascade = CascadeType.ALL)
	@JoinColumn(name = "liquidacaoDocumento_id")
	public Collection<FormaLiquidacao> getFormasLiquidacao() {
		return formasLiquidacao;
	}

	public void setFormasLiquidacao(final Collection<FormaLiquidacao> formasLiquidacao) {
		this.formasLiquidacao = formasLiquidacao;
	}

	@NotNull
	@Column(nullable = false)
	@Temporal(TemporalType.DATE)
	public Date getDataMovimento() {
		return dataMovimento;
	}

	public void setDataMovimento(final Date data) {
		this.dataMovimento = data;
	}

	/**
	 * Not-null, uniqueness and the eight-character limit are declared only on the column, with no
	 * validator annotation, so a missing, duplicate or longer number is rejected by the database
	 * when the row is flushed.
	 */
	@Column(nullable = false, length = 8, unique = true)
	public String getNumeroLiquidacao() {
		return numeroLiquidacao;
	}

	public void setNumeroLiquidacao(final String numeroLiquidacao) {
		this.numeroLiquidacao = numeroLiquidacao;
	}

	/**
	 * Stored by ordinal, so reordering or inserting TipoLiquidacao constants changes the meaning
	 * of rows already saved.
	 */
	@Enumerated(EnumType.ORDINAL)
	public TipoLiquidacao getTipoLiquidacao() {
		return tipoLiquidacao;
	}

	public void setTipoLiquidacao(final TipoLiquidacao tipoLiquidacao) {
		this.tipoLiquidacao = tipoLiquidacao;
	}

	/**
	 * @return the acrescimoGeral
	 */
	@Column(precision = 15, scale = 2)
	public BigDecimal getAcrescimoGeral() {
		return acrescimoGeral;
	}

	/**
	 * @param acrescimoGeral
	 *            the acrescimoGeral to set
	 */
	public void setAcrescimoGeral(final BigDecimal acrescimoGeral) {
		this.acrescimoGeral = acrescimoGeral;
	}

	@Lob
	@Basic(fetch = FetchType.LAZY)
	@Type(type = "org.hibernate.type.StringClobType")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(final String observacao) {
		this.observacao = observacao;
	}

}
