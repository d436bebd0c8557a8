/*
 * Persists freight terms as an audited entity: payment condition, discount, charges, notes,
 * freight type and value. Envers records this row's changes but does not audit the payment
 * condition it points to. Amounts have scale 2 with no precision given, so the provider default
 * precision applies.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.basico.model.pojo.enumeration.TipoFrete;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Entity
@Audited
public class FreteOC extends PersistentImpl{

	private static final long serialVersionUID = -4863916340304627158L;
	private CondicaoPagamento condicaoPagamento;
	private BigDecimal desconto;
	private BigDecimal encargos;
	private String observacoes;
	private TipoFrete tipoFrete;	
	private BigDecimal valor;


	/**
	 * With target mode NOT_AUDITED, Envers stores only the condicaoPagamento_id in revisions and
	 * reads the current condition row when history is loaded.
	 */
	@ManyToOne
	@JoinColumn(name="condicaoPagamento_id")
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public CondicaoPagamento getCondicaoPagamento() {
		return condicaoPagamento;
	}

	public void setCondicaoPagamento(CondicaoPagamento condicaoPagamento) {
		this.condicaoPagamento = condicaoPagamento;
	}

	@Column(scale = 2)
	public BigDecimal getDesconto() {
		return desconto;
	}

	public void setDesconto(BigDecimal desconto) {
		this.desconto = desconto;
	}

	@Column(scale = 2)
	public BigDecimal getEncargos() {
		return encargos;
	}

	public void setEncargos(BigDecimal encargos) {
		this.encargos = encargos;
	}

	/**
	 * Large-object text, so notes have no column length limit.
	 */
	@Lob
	public String getObservacoes() {
		return observacoes;
	}

	public void setObservacoes(String observacoes) {
		this.observacoes = observacoes;
	}

	/**
	 * Stored by ordinal position, so reordering or inserting constants in TipoFrete changes the
	 * meaning of saved rows. For example, a stored 1 always reads as whichever constant is second.
	 */
	@Column
	@Enumerated(EnumType.ORDINAL)
	public TipoFrete getTipoFrete() {
		return tipoFrete;
	}

	public void setTipoFrete(TipoFrete tipoFrete) {
		this.tipoFrete = tipoFrete;
	}

	/**
	 * Getters return values as stored, with no currency helper, unlike FreteNF.
	 */
	@Column(scale = 2)
	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}
	
}
