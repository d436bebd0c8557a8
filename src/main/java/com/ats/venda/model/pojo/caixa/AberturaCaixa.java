/*
 * Maps a cash register opening to a JPA entity using property access, because the mapping
 * annotations sit on the getters rather than the fields. Usuario, filial, dataAbertura and fechado
 * are required columns, while subCaixa, horaAbertura, valor, the initial supply link and the shift
 * set may be null. The entity is also indexed for full-text search: it embeds the user's indexed
 * data and turns the branch into a field through CaixaFilialFieldBridge.
 */
package com.ats.venda.model.pojo.caixa;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.venda.model.pojo.caixa.enumeration.Turno;
import com.ats.venda.model.pojo.search.CaixaFilialFieldBridge;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.IndexedEmbedded;

/**
 * Abertura do caixa de um operador: data e hora, sub caixa, filial, turnos e o valor de
 * suprimento inicial. Fica aberta até o fechamento marcar fechado.
 */
@Indexed
@Entity
public class AberturaCaixa extends PersistentImpl {

	/**
	 * Keeps serialized instances compatible across builds while the class structure stays
	 * compatible.
	 */
	private static final long		serialVersionUID	= -6046152837415532217L;

	private Usuario					usuario;

	private SubCaixa				subCaixa;

	private Filial					filial;

	/**
	 * Only the date part is persisted (TemporalType.DATE). The time goes into horaAbertura as
	 * TIME, so both are needed to get the full moment of opening.
	 */
	private Date					dataAbertura;

	/**
	 * Gravada uma única vez, na primeira inclusão.
	 */
	private Date					horaAbertura;

	/**
	 * A boxed Boolean mapped to a NOT NULL column, so it must be set before persisting, or the
	 * insert is rejected.
	 */
	private Boolean					fechado;

	/**
	 * Valor do suprimento inicial do caixa.
	 */
	private BigDecimal				valor;

	/**
	 * Suprimento gerado pelo valor inicial.
	 */
	private SangriaSuprimentoCaixa	suprimentoInicial;

	/**
	 * Stored in a separate collection table with one row per shift.
	 */
	private Set<Turno>				turnos;

	/**
	 * With lazy loading, reading usuario after the session is closed can throw
	 * LazyInitializationException. IndexedEmbedded copies the user's indexed fields into this
	 * entity's search document.
	 */
	@IndexedEmbedded
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public SubCaixa getSubCaixa() {
		return subCaixa;
	}

	public void setSubCaixa(SubCaixa subCaixa) {
		this.subCaixa = subCaixa;
	}

	/**
	 * The join column is NOT NULL, so a branch is required on insert. The search index gets its
	 * value from CaixaFilialFieldBridge instead of the default mapping.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	@Field(bridge = @FieldBridge(impl = CaixaFilialFieldBridge.class))
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	@Temporal(TemporalType.DATE)
	@Column(nullable = false)
	public Date getDataAbertura() {
		return dataAbertura;
	}

	public void setDataAbertura(Date dataAbertura) {
		this.dataAbertura = dataAbertura;
	}

	@Temporal(TemporalType.TIME)
	public Date getHoraAbertura() {
		return horaAbertura;
	}

	public void setHoraAbertura(Date horaAbertura) {
		this.horaAbertura = horaAbertura;
	}

	@Column(nullable = false)
	public Boolean getFechado() {
		return fechado;
	}

	public void setFechado(Boolean fechado) {
		this.fechado = fechado;
	}

	/**
	 * Precision 15 and scale 2 allow up to 13 integer digits and 2 decimals; for example, 1234.567
	 * is stored with only two decimals.
	 */
	@Column(precision = 15, scale = 2)
	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	/**
	 * There is no mappedBy here, so this entity owns the foreign key column to the supply record.
	 * That column is loaded lazily.
	 */
	@OneToOne(fetch = FetchType.LAZY)
	public SangriaSuprimentoCaixa getSuprimentoInicial() {
		return suprimentoInicial;
	}

	public void setSuprimentoInicial(SangriaSuprimentoCaixa suprimentoInicial) {
		this.suprimentoInicial = suprimentoInicial;
	}

	/**
	 * Each shift is stored under its enum constant name in a column of at most 10 characters.
	 * Renaming a constant leaves existing rows unreadable, and the Set prevents the same shift
	 * from appearing twice.
	 */
	@ElementCollection(fetch = FetchType.LAZY)
	@Enumerated(EnumType.STRING)
	@Column(name = "turno", length = 10)
	public Set<Turno> getTurnos() {
		return turnos;
	}

	public void setTurnos(Set<Turno> turnos) {
		this.turnos = turnos;
	}

}
