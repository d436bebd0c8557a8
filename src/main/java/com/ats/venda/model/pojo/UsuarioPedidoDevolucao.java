/*
 * Maps one audit row per action on a DoctoPedidoDevolucao as a JPA entity. The order and the user
 * are both required foreign keys, loaded lazily. The action is saved by name and the moment by
 * full timestamp. Many rows may point to the same order, one for each recorded action.
 */
package com.ats.venda.model.pojo;

import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.venda.pojo.enumeration.AcaoPedido;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Registro de qual usuário fez cada ação (AcaoPedido) num pedido ou devolução, e quando.
 */
@Entity
public class UsuarioPedidoDevolucao extends PersistentImpl {

	private static final long		serialVersionUID	= -1049281536648726517L;

	private DoctoPedidoDevolucao	pedido;

	private AcaoPedido				acao;

	private Date					dataHora;

	private Usuario					usuario;

	/**
	 * nullable = false makes the join column NOT NULL, so a row cannot be saved without its order.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public DoctoPedidoDevolucao getPedido() {
		return pedido;
	}

	public void setPedido(DoctoPedidoDevolucao pedido) {
		this.pedido = pedido;
	}

	/**
	 * Saved as the constant's name in a 30-character column. Renaming an AcaoPedido constant
	 * therefore leaves old rows unreadable, and a constant name longer than 30 characters does not
	 * fit.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 30)
	public AcaoPedido getAcao() {
		return acao;
	}

	public void setAcao(AcaoPedido acao) {
		this.acao = acao;
	}

	/**
	 * TIMESTAMP keeps both date and time, unlike the DATE columns of the payment entities.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataHora() {
		return dataHora;
	}

	public void setDataHora(Date dataHora) {
		this.dataHora = dataHora;
	}

	/**
	 * The user is required too, so each row names who performed the action.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

}
