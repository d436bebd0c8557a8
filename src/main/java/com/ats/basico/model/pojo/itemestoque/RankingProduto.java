/*
 * Stores one item's row in a sales ranking: its type, its position, which value was ranked, the
 * item's total of that value and its share. The entity is audited but not search-indexed, and the
 * item link is kept without auditing Item itself.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.itemestoque.enumeration.TipoRankingProduto;
import com.ats.basico.model.pojo.itemestoque.enumeration.ValorConsideradoRanking;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import java.math.BigDecimal;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Posição de um item na classificação (curva ABC) de vendas.
 */
@Audited
@Entity
public class RankingProduto extends PersistentImpl {

	private static final long serialVersionUID = 3863701028017143148L;

	private Item item;
	private TipoRankingProduto tipo;
	private Integer sequencia;
	private ValorConsideradoRanking valorConsiderado;
	private BigDecimal valorTotal;
	private BigDecimal percParticipacao;

	/**
	 * Lazy and nullable. Reading the item after the session has closed fails unless the item was
	 * already loaded.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	/**
	 * Stored as the constant's name in a one-character column, so each TipoRankingProduto constant
	 * name must be one character long to fit.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 1)
	public TipoRankingProduto getTipo() {
		return tipo;
	}

	public void setTipo(TipoRankingProduto tipo) {
		this.tipo = tipo;
	}

	/**
	 * Position in the ranking. No uniqueness or range constraint is declared, so duplicates or
	 * gaps are not rejected here.
	 */
	public Integer getSequencia() {
		return sequencia;
	}

	public void setSequencia(Integer sequencia) {
		this.sequencia = sequencia;
	}

	/**
	 * Stored by name in a 20-character column, so a constant with a longer name would not fit.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 20)
	public ValorConsideradoRanking getValorConsiderado() {
		return valorConsiderado;
	}

	public void setValorConsiderado(ValorConsideradoRanking valorConsiderado) {
		this.valorConsiderado = valorConsiderado;
	}

	/**
	 * Precision 15 with scale 2 leaves 13 integer digits for the total.
	 */
	@Column(precision = 15, scale = 2)
	public BigDecimal getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(BigDecimal valorTotal) {
		this.valorTotal = valorTotal;
	}

	/**
	 * Precision 7 with scale 4 holds values up to 999.9999, for example 12.3456.
	 */
	@Column(precision = 7, scale = 4)
	public BigDecimal getPercParticipacao() {
		return percParticipacao;
	}

	public void setPercParticipacao(BigDecimal percParticipacao) {
		this.percParticipacao = percParticipacao;
	}
}
