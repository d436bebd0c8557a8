/*
 * Extends FormaPagamentoPedido to hold a deposit payment as an Envers-audited entity. The chosen
 * account and the generated movement are relations whose targets are not audited, so revisions
 * store only their keys. The other two fields are plain text columns.
 */
package com.ats.venda.model.pojo;

import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.basico.model.pojo.ContaBancaria;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Pagamento do pedido por depósito em conta bancária. O faturamento gera o movimento bancário
 * e o guarda em movimentoBancarioGerado; o cancelamento o desfaz.
 */
@Audited
@Entity
public class PagamentoPedidoDeposito extends FormaPagamentoPedido {

	private static final long	serialVersionUID	= -2719480066930385182L;

	private ContaBancaria		contaBancaria;
	private String				numeroDocumento;
	private String				historico;
	/**
	 * Left null until a movement has been generated, so a null value shows that no bank movement
	 * exists for this payment.
	 */
	private MovimentoBancario	movimentoBancarioGerado;

	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@ManyToOne(fetch = FetchType.LAZY)
	public ContaBancaria getContaBancaria() {
		return contaBancaria;
	}

	public void setContaBancaria(ContaBancaria contaBancaria) {
		this.contaBancaria = contaBancaria;
	}

	/**
	 * Limited to 20 characters in the column, so longer document numbers do not fit.
	 */
	@Column(length = 20)
	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public String getHistorico() {
		return historico;
	}

	public void setHistorico(String historico) {
		this.historico = historico;
	}

	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@ManyToOne(fetch = FetchType.LAZY)
	public MovimentoBancario getMovimentoBancarioGerado() {
		return movimentoBancarioGerado;
	}

	public void setMovimentoBancarioGerado(MovimentoBancario movimentoBancarioGerado) {
		this.movimentoBancarioGerado = movimentoBancarioGerado;
	}

}
