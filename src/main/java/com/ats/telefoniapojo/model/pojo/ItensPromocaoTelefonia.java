/*
 * Persists one line of a PromocaoTelefonia: a value, a commission percentage and a price
 * reimbursement value, tied to a plan, an item and a data-package service. All four references are
 * fetched eagerly, so loading a line also loads its plan, item, service and promotion.
 */
package com.ats.telefoniapojo.model.pojo;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;

@Entity
public class ItensPromocaoTelefonia extends PersistentImpl {

	private static final long serialVersionUID = -8448236873283664317L;
	private BigDecimal valor;
	private BigDecimal percComissao;
	private BigDecimal valorPriceReemb;
	private PlanoTelefonia planoTelefonia;
	private Item item;
	private Servico pacoteDados;
	private PromocaoTelefonia promocaoTelefonia;

	/**
	 * Precision 18 with scale 6 leaves 12 digits before the point; 1234.5 is stored as
	 * 1234.500000.
	 */
	@Column(precision = 18, scale = 6)
	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	/**
	 * Precision 5 with scale 2 allows values up to 999.99, so 100.00 percent fits but 1000 or more
	 * does not.
	 */
	@Column(precision = 5, scale = 2)
	public BigDecimal getPercComissao() {
		return percComissao;
	}

	public void setPercComissao(BigDecimal percComissao) {
		this.percComissao = percComissao;
	}

	@Column(precision = 18, scale = 6)
	public BigDecimal getValorPriceReemb() {
		return valorPriceReemb;
	}

	public void setValorPriceReemb(BigDecimal valorPriceReemb) {
		this.valorPriceReemb = valorPriceReemb;
	}

	/**
	 * The foreign key lives in this table's planotelefonia_id column, so the plan does not need to
	 * know about this line.
	 */
	@OneToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "planotelefonia_id")
	public PlanoTelefonia getPlanoTelefonia() {
		return planoTelefonia;
	}

	public void setPlanoTelefonia(PlanoTelefonia planoTelefonia) {
		this.planoTelefonia = planoTelefonia;
	}

	@OneToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "item_id")
	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "promocaoTelefonia_id")
	public PromocaoTelefonia getPromocaoTelefonia() {
		return promocaoTelefonia;
	}

	public void setPromocaoTelefonia(PromocaoTelefonia promocaoTelefonia) {
		this.promocaoTelefonia = promocaoTelefonia;
	}

	@OneToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "pacote_dados_id")
	public Servico getPacoteDados() {
		return pacoteDados;
	}

	public void setPacoteDados(Servico pacoteDados) {
		this.pacoteDados = pacoteDados;
	}

}
