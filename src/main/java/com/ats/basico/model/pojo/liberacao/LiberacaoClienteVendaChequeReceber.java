/*
 * Audited JPA entity naming the client Pessoa of a release request and the request's date and
 * time. It is stored in a table joined to DadosLiberacao.
 */
package com.ats.basico.model.pojo.liberacao;

import com.ats.basico.model.pojo.Pessoa;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class LiberacaoClienteVendaChequeReceber extends DadosLiberacao {

	private static final long serialVersionUID = 502494018535319768L;
	
	private Pessoa cliente;
	private Date dataHoraSolicitacao;
	
	@ManyToOne(fetch = FetchType.LAZY)
	public Pessoa getCliente() {
		return cliente;
	}
	
	public void setCliente(Pessoa cliente) {
		this.cliente = cliente;
	}
	
	/**
	 * This is a full timestamp, separate from Liberacao.dataHoraSolicitacao, and nothing in this
	 * class keeps the two in step.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataHoraSolicitacao() {
		return dataHoraSolicitacao;
	}
	
	public void setDataHoraSolicitacao(Date dataHoraSolicitacao) {
		this.dataHoraSolicitacao = dataHoraSolicitacao;
	}

}
