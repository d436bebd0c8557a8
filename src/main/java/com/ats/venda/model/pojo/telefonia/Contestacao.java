/*
 * Maps the contestação entity through annotated getters, so the JPA provider uses property access
 * and reads and writes values through these getters and setters. The items own the relationship,
 * and changes are cascaded from this side.
 */
package com.ats.venda.model.pojo.telefonia;

import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.telefoniapojo.enumeration.TipoContestacao;

import java.util.Date;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Contestação enviada à operadora: os itens de pedido de telefonia com valor pago diferente do
 * esperado. O código é gerado na gravação quando vazio.
 */
@Entity
public class Contestacao extends PersistentImpl {

	private static final long	serialVersionUID	= -7765207013524931780L;

	private String				codigo;
	private Date				data;
	private Usuario				usuario;
	private TipoContestacao		tipo;
	private Set<ContestacaoItem>	itens;

	/**
	 * The code column holds at most 8 characters, so a longer code does not fit.
	 */
	@Column(length = 8)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * Only the date part is persisted, so any time of day on the Date is lost after a reload.
	 */
	@Temporal(TemporalType.DATE)
	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * The enum is stored as the constant's name. Renaming a TipoContestacao constant breaks
	 * existing rows, and names longer than 20 characters do not fit the column.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 20)
	public TipoContestacao getTipo() {
		return tipo;
	}

	public void setTipo(TipoContestacao tipo) {
		this.tipo = tipo;
	}

	/**
	 * Lado inverso, pela ContestacaoItem.contestacao; os itens são gravados com a contestação.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "contestacao", cascade = CascadeType.ALL)
	public Set<ContestacaoItem> getItens() {
		return itens;
	}

	public void setItens(Set<ContestacaoItem> itens) {
		this.itens = itens;
	}

}
