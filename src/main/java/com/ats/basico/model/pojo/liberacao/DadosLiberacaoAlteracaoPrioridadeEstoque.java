/*
 * Audited JPA entity recording a stock-priority change request: the Item, its RelacionamentoGrade
 * and the requested quantity. It is one of the DadosLiberacao subclasses and is stored in its own
 * joined table.
 */
package com.ats.basico.model.pojo.liberacao;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

@Entity
@Audited
public class DadosLiberacaoAlteracaoPrioridadeEstoque extends DadosLiberacao {
	
	private static final long serialVersionUID = 1135382675382434031L;
	
	private Item item;
	private RelacionamentoGrade grade;
	private BigDecimal quantidadeSolicitada;
	
	/**
	 * Item and grade are lazy references, loaded when first read inside a session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Item getItem() {
		return item;
	}
	
	public void setItem(Item item) {
		this.item = item;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	public RelacionamentoGrade getGrade() {
		return grade;
	}
	
	public void setGrade(RelacionamentoGrade grade) {
		this.grade = grade;
	}
	
	/**
	 * Precision 15 with scale 4 allows 11 digits before the point and 4 after, e.g.
	 * 12345678901.2345.
	 */
	@Column(precision = 15, scale = 4)
	public BigDecimal getQuantidadeSolicitada() {
		return quantidadeSolicitada;
	}
	
	public void setQuantidadeSolicitada(BigDecimal quantidadeSolicitada) {
		this.quantidadeSolicitada = quantidadeSolicitada;
	}

}
