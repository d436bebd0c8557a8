/*
 * Audited JPA entity for an installment: due date, installment value, discount value, a documento
 * string and a read-only link to its Pagamento.
 */
package com.ats.financeiro.model.pojo;

import javax.persistence.JoinColumn;
import java.util.Date;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import javax.persistence.Entity;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class Parcela extends PersistentImpl {

	private static final long serialVersionUID = 1L;

	private Date dataVencimento;
	private Double descontoValor;
	/**
	 * A plain String, not a link to the Documento entity.
	 */
	private String documento;
	private Double valorParcela;
	private Pagamento pagamento;

	/**
	 * DATE keeps only the day of the due date.
	 */
	@Temporal(TemporalType.DATE)
	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	public Double getDescontoValor() {
		return descontoValor;
	}

	public void setDescontoValor(Double descontoValor) {
		this.descontoValor = descontoValor;
	}

	public String getDocumento() {
		return documento;
	}

	public void setDocumento(String documento) {
		this.documento = documento;
	}

	public Double getValorParcela() {
		return valorParcela;
	}

	public void setValorParcela(Double valorParcela) {
		this.valorParcela = valorParcela;
	}

	/**
	 * With insertable and updatable false, this mapping never writes pagamento_id, so setPagamento
	 * changes only the object in memory; the column must be filled some other way.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "pagamento_id", insertable = false, updatable = false)
	public Pagamento getPagamento() {
		return pagamento;
	}

	public void setPagamento(Pagamento pagamento) {
		this.pagamento = pagamento;
	}
}
