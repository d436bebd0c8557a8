package com.ats.venda.model.pojo;

import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.venda.model.pojo.auxiliar.PafFormaPagamento;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.validator.Min;
import org.hibernate.validator.NotNull;

/**
 * 
 * Representa uma forma de pagamento para o encerramento da conclusão de um
 * pedido.
 * 
 *
 */
@Audited
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
public class FormaPagamentoPedido extends PersistentImpl {
	
	/**
	 * Mapping annotations sit on the getters, so JPA uses property access: Hibernate calls these
	 * getters and setters when it loads and saves the row.
	 */
	private static final long serialVersionUID = -5382491853106724782L;
	
	
	private Encerramento encerramento;

	/**
	 * Forma de pagamento desta operação.
	 */
	private FormaPagamento formaPagamento;

	private Integer sequencia;

	/**
	 * Valor líquido desta operação.
	 */
	private Double valor;

	/**
	 * Valor bruto desta operação. (Sem troco ou outros abatimentos).
	 */
	private Double valorBruto;

	private PafFormaPagamento pafFormaPagamento;

	private String hashCampos;

	/**
	 * Método de retorno do Encerramento.
	 * 
	 * @return the encerramento
	 */
	@XmlTransient
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "encerramentoPedido_id")
	public Encerramento getEncerramento() {
		// Stored in column encerramentoPedido_id and loaded lazily. It is left out of JAXB output,
		// so the XML for a payment never includes its Encerramento.
		return encerramento;
	}

	/**
	 * Metodo de alteração do valor do Encerramento.
	 * 
	 * @param encerramento
	 *            the encerramento to set
	 */
	public void setEncerramento(Encerramento encerramento) {
		this.encerramento = encerramento;
	}

	/**
	 * Método de retorno da forma de pagamento.
	 * 
	 * @return the formaPagamento
	 */
	@NotAudited
	@ManyToOne(fetch = FetchType.LAZY)
	public FormaPagamento getFormaPagamento() {
		// Kept out of Envers revisions, so audit history records this row without its
		// FormaPagamento link.
		return formaPagamento;
	}

	/**
	 * Método de alteração da formaPagamento.
	 * 
	 * @param formaPagamento
	 *            the formaPagamento to set
	 */
	public void setFormaPagamento(FormaPagamento formaPagamento) {
		this.formaPagamento = formaPagamento;
	}

	/**
	 * Método de retorno da sequencia da formaPagamentoPedido.
	 * 
	 * @return the sequencia
	 */
	@NotNull
	@Min(1)
	@Column(nullable = false)
	public Integer getSequencia() {
		// Required and at least 1. The validator and the NOT NULL column both enforce this.
		return sequencia;
	}

	/**
	 * Método de alteração da sequencia da formaPagamentoPedido.
	 * 
	 * @param sequencia
	 *            the sequencia to set
	 */
	public void setSequencia(Integer sequencia) {
		this.sequencia = sequencia;
	}

	/**
	 * Método de retorno Valor formaPagamentoPedido.
	 * 
	 * @return the valor
	 */
	@Column(nullable = false, precision = 2)
	public Double getValor() {
		return valor;
	}

	/**
	 * Método de alteração da valor do formaPagamentoPedido.
	 * 
	 * @param valor
	 *            the valor to set
	 */
	public void setValor(Double valor) {
		this.valor = valor;
	}

	/**
	 * Método de retorno do valorBruto do formaPagamentoPedido.
	 * 
	 * @return the valorBruto
	 */
	@Column(nullable = false, precision = 2)
	public Double getValorBruto() {
		// Gross amount before change or other deductions. Like valor, its column rejects null.
		return valorBruto;
	}

	/**
	 * Método de alteração do valorBruto do formaPagamentoPedido.
	 * 
	 * @param valorLiquido
	 *            the valorBruto to set
	 */
	public void setValorBruto(Double valorLiquido) {
		this.valorBruto = valorLiquido;
	}

	/**
	 * Método de retorno do pafFormaPagamento .
	 * 
	 * @return the pafFormaPagamento
	 */
	@Embedded
	public PafFormaPagamento getPafFormaPagamento() {
		// Embedded, so its fields become columns of this entity's table rather than a separate
		// row.
		return pafFormaPagamento;
	}

	/**
	 * Método de alteração do pafFormaPagamento.
	 * 
	 * @param pafFormaPagamento
	 *            the pafFormaPagamento to set
	 */
	public void setPafFormaPagamento(PafFormaPagamento pafFormaPagamento) {
		this.pafFormaPagamento = pafFormaPagamento;
	}

	/**
	 * @return the hashCampos
	 */
	@Column(length = 40)
	public String getHashCampos() {
		// The column holds at most 40 characters.
		return hashCampos;
	}

	/**
	 * @param hashCampos
	 *            the hashCampos to set
	 */
	public void setHashCampos(String hashCampos) {
		this.hashCampos = hashCampos;
	}

}
