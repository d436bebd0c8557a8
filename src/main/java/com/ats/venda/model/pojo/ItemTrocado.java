/*
 * Audited JPA entity for one item a customer hands back in an exchange. It holds the item and its
 * variant, the unit, an optional serial, quantities, prices and the line total. Envers keeps this
 * entity's revisions. The references to Item, RelacionamentoGrade and Unidade point at entities
 * whose own history is not kept. Serial records hang off it through relacoesSerial and follow its
 * persistence operations.
 */
package com.ats.venda.model.pojo;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Item devolvido pelo cliente numa troca. Pertence a um PagamentoPedidoTroca, que grava a
 * coluna troca_id pela sua lista de itens.
 */
@Audited
@Entity
public class ItemTrocado extends PersistentImpl {

	private static final long		serialVersionUID	= -3172815592374816520L;

	private PagamentoPedidoTroca	troca;
	private Item					item;
	private RelacionamentoGrade		relacionamentoGrade;
	private Unidade					unidade;
	private String					serial;
	private Double					quantidade;
	private Double					quantidadeConvertida;
	private Double					preco;
	private Double					precoConvertido;
	private Double					totalItem;
	private List<ItemTrocadoSerial>	relacoesSerial;

	/**
	 * Somente leitura: a coluna troca_id é gravada pela lista de itens da troca.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "troca_id", insertable = false, updatable = false)
	public PagamentoPedidoTroca getTroca() {
		return troca;
	}

	public void setTroca(PagamentoPedidoTroca troca) {
		this.troca = troca;
	}

	/**
	 * Item is not audited, so each revision stores only the reference to it. The join column may
	 * not be null, so an item is required before saving.
	 */
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	/**
	 * Optional variant of the item. Its join column allows null.
	 */
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@ManyToOne(fetch = FetchType.LAZY)
	public RelacionamentoGrade getRelacionamentoGrade() {
		return relacionamentoGrade;
	}

	public void setRelacionamentoGrade(RelacionamentoGrade relacionamentoGrade) {
		this.relacionamentoGrade = relacionamentoGrade;
	}

	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@ManyToOne(fetch = FetchType.LAZY)
	public Unidade getUnidade() {
		return unidade;
	}

	public void setUnidade(Unidade unidade) {
		this.unidade = unidade;
	}

	/**
	 * Serial number of up to 60 characters, may be null.
	 */
	@Column(length = 60)
	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	/**
	 * Quantity and price are required columns. The converted values and the total may stay null.
	 */
	@Column(nullable = false, precision = 2)
	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	@Column(precision = 2)
	public Double getQuantidadeConvertida() {
		return quantidadeConvertida;
	}

	public void setQuantidadeConvertida(Double quantidadeConvertida) {
		this.quantidadeConvertida = quantidadeConvertida;
	}

	@Column(nullable = false, precision = 2)
	public Double getPreco() {
		return preco;
	}

	public void setPreco(Double preco) {
		this.preco = preco;
	}

	@Column(precision = 2)
	public Double getPrecoConvertido() {
		return precoConvertido;
	}

	public void setPrecoConvertido(Double precoConvertido) {
		this.precoConvertido = precoConvertido;
	}

	/**
	 * Stored as given; nothing in this class derives it from quantidade and preco.
	 */
	@Column(precision = 2)
	public Double getTotalItem() {
		return totalItem;
	}

	public void setTotalItem(Double totalItem) {
		this.totalItem = totalItem;
	}

	/**
	 * Lado inverso, pela ItemTrocadoSerial.itemTrocado.
	 */
	@NotAudited
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "itemTrocado", cascade = CascadeType.ALL)
	public List<ItemTrocadoSerial> getRelacoesSerial() {
		// With cascade ALL, persisting, merging or removing this item does the same to its serial
		// records. The key belongs to ItemTrocadoSerial, so each record must point back to this
		// item before saving. The list is left out of revisions.
		return relacoesSerial;
	}

	/**
	 * Replaces the list reference. A record dropped from the list is not deleted, since orphan
	 * removal is not set.
	 */
	public void setRelacoesSerial(List<ItemTrocadoSerial> relacoesSerial) {
		this.relacoesSerial = relacoesSerial;
	}

}
