/*
 * JPA entity recording the closing of a cash register. It is linked to the AberturaCaixa it closes
 * and holds the closing timestamp, a free-text note and the responsible user. It owns the
 * per-payment-method amounts, which cascade with it. It also references the MovimentoCaixa records
 * generated at closing through a join table.
 */
package com.ats.venda.model.pojo.caixa;

import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Type;

@Entity
public class FechamentoCaixa extends PersistentImpl {

	private static final long serialVersionUID = -7090562031057668551L;

	private AberturaCaixa aberturaCaixa;
	private Set<FormaPagamentoFechamentoCaixa> valores;
	private Date dataFechamento;
	private String observacao;
	private Usuario usuarioResponsavel;
	private Set<MovimentoCaixa> caixasGerados;

	/**
	 * Loaded eagerly, so the opening is available as soon as a closing is read, even outside an
	 * open session.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	public AberturaCaixa getAberturaCaixa() {
		return aberturaCaixa;
	}

	public void setAberturaCaixa(AberturaCaixa aberturaCaixa) {
		this.aberturaCaixa = aberturaCaixa;
	}

	/**
	 * The child's fechamento field owns the foreign key, so each FormaPagamentoFechamentoCaixa
	 * must have setFechamento pointing here or the link is not stored. All operations cascade to
	 * the children. With orphanRemoval, removing an element from the set deletes its row. With
	 * Hibernate, swapping in a new Set instance on a loaded entity through setValores is rejected
	 * at flush.
	 */
	@OneToMany(mappedBy = "fechamento", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	public Set<FormaPagamentoFechamentoCaixa> getValores() {
		return valores;
	}

	public void setValores(Set<FormaPagamentoFechamentoCaixa> valores) {
		this.valores = valores;
	}

	@Column(nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataFechamento() {
		return dataFechamento;
	}

	public void setDataFechamento(Date dataFechamento) {
		this.dataFechamento = dataFechamento;
	}

	/**
	 * Mapped to Hibernate's text type, so the note is stored without the length limit of a plain
	 * column.
	 */
	@Type(type = "text")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Usuario getUsuarioResponsavel() {
		return usuarioResponsavel;
	}

	public void setUsuarioResponsavel(Usuario usuario) {
		this.usuarioResponsavel = usuario;
	}

	/**
	 * There is no mappedBy here, so a separate join table links this closing to its generated cash
	 * movements. MovimentoCaixa itself holds no column for it.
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
