/*
 * Persists one product line of a TransferenciaEstoque: product, grade, unit, quantidade and
 * quantidadeConvertida, plus collections of SerialTransferencia, TransferenciaRelacaoEstoque and
 * TransferenciaRelacaoSerial rows. Each collection is mapped by a transferenciaEstoqueItem
 * property on the child, so a child must point back at this item to be linked. Cascade ALL saves
 * and deletes the children along with the item.
 */
package com.ats.estoque.model.pojo;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.validation.annotations.ColecaoValida;

import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.hibernate.validator.NotNull;
import org.hibernate.validator.Size;

@Entity
public class TransferenciaEstoqueItem extends PersistentImpl {

	private static final long serialVersionUID = 3369111952536884806L;
	
	private TransferenciaEstoque transferenciaEstoque;
	private Produto produto;
	private RelacionamentoGrade grade;
	private Double quantidade;
	private Double quantidadeConvertida;
	private Unidade unidade;
	private Collection<SerialTransferencia> seriaisTransferencia;
	private Collection<TransferenciaRelacaoEstoque> relacoesEstoque;
	private Collection<TransferenciaRelacaoSerial> relacoesSerial;
	
	/**
	 * This uses the default eager fetch and is the owning side of the parent's itens. A null
	 * parent is refused by the not-null join column.
	 */
	@ManyToOne
	@JoinColumn(nullable=false)
	public TransferenciaEstoque getTransferenciaEstoque() {
		return transferenciaEstoque;
	}
	
	public void setTransferenciaEstoque(TransferenciaEstoque transferenciaEstoque) {
		this.transferenciaEstoque = transferenciaEstoque;
	}
	
	@NotNull
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(nullable=false)
	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto item) {
		this.produto = item;
	}

	@NotNull
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(nullable=false)
	public RelacionamentoGrade getGrade() {
		return grade;
	}

	public void setGrade(RelacionamentoGrade grade) {
		this.grade = grade;
	}

	/**
	 * The value is held as a floating-point Double, so a value such as 0.1 is not stored exactly.
	 * The same applies to quantidadeConvertida.
	 */
	@NotNull
	@Column(nullable=false, precision=6)
	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	@NotNull
	@Column(nullable=false, precision=6)
	public Double getQuantidadeConvertida() {
		return quantidadeConvertida;
	}

	public void setQuantidadeConvertida(Double quantidadeConvertida) {
		this.quantidadeConvertida = quantidadeConvertida;
	}

	@NotNull
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(nullable=false)
	public Unidade getUnidade() {
		return unidade;
	}

	public void setUnidade(Unidade unidade) {
		this.unidade = unidade;
	}

	/**
	 * No orphanRemoval is set, so taking a serial out of this collection leaves its row in place.
	 * It must be deleted or reassigned explicitly.
	 */
	@ColecaoValida(classeItem = SerialTransferencia.class)
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "transferenciaEstoqueItem", cascade = CascadeType.ALL)
	public Collection<SerialTransferencia> getSeriaisTransferencia() {
		return seriaisTransferencia;
	}

	public void setSeriaisTransferencia(Collection<SerialTransferencia> seriaisTransferencia) {
		this.seriaisTransferencia = seriaisTransferencia;
	}
	
	/**
	 * Validation rejects the item when more than two stock relations are attached; zero, one or
	 * two pass.
	 */
	@Size(max = 2)
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "transferenciaEstoqueItem", cascade = CascadeType.ALL)
	public Collection<TransferenciaRelacaoEstoque> getRelacoesEstoque() {
		return relacoesEstoque;
	}

	public void setRelacoesEstoque(Collection<TransferenciaRelacaoEstoque> relacoesEstoque) {
		this.relacoesEstoque = relacoesEstoque;
	}

	/**
	 * Unlike relacoesEstoque, no size limit is declared for serial relations, and removed entries
	 * are likewise not deleted.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "transferenciaEstoqueItem", cascade = CascadeType.ALL)
	public Collection<TransferenciaRelacaoSerial> getRelacoesSerial() {
		return relacoesSerial;
	}

	public void setRelacoesSerial(Collection<TransferenciaRelacaoSerial> relacoesSerial) {
		this.relacoesSerial = relacoesSerial;
	}
}
