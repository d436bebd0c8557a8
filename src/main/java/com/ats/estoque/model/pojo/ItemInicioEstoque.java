/*
 * Records the opening stock of one Item, optionally for a grid variant, within an InicioEstoque:
 * quantity, average and cost prices, and output unit. This row owns the InicioEstoque link through
 * the inicioEstoque_id column. The movement (InicioEstoqueMovimento), the serial links and the
 * typed-in serials each point back through their own itemInicioEstoque field. Only the typed-in
 * serials are cascaded and orphan-removed from here, so they are saved and deleted with this row;
 * movements and serial links are persisted from their own side.
 */
package com.ats.estoque.model.pojo;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

@Entity
public class ItemInicioEstoque extends PersistentImpl {
	
	private static final long serialVersionUID = 1807912477647960464L;
	
	private Item item;
	private RelacionamentoGrade relacionamentoGrade;
	private BigDecimal quantidade;
	private BigDecimal precoMedio;
	private BigDecimal precoCusto;
	private Unidade unidadeSaida;
	private InicioEstoqueMovimento inicioEstoqueMovimento;
	private Collection<InicioEstoqueSerial> seriais;
	private Collection<SerialDigitadoInicioEstoque> seriesDigitadas;
	private InicioEstoque inicioEstoque;
	
	/**
	 * Lazy and not updatable: the item is written when the row is inserted, and a later setItem is
	 * left out of updates.
	 */
	@ManyToOne (fetch = FetchType.LAZY)
	@JoinColumn (updatable = false)
	public Item getItem() {
		return item;
	}
	public void setItem(Item item) {
		this.item = item;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	public RelacionamentoGrade getRelacionamentoGrade() {
		return relacionamentoGrade;
	}
	public void setRelacionamentoGrade(RelacionamentoGrade relacionamentoGrade) {
		this.relacionamentoGrade = relacionamentoGrade;
	}
	
	/**
	 * @return the quantidade
	 */
	@Column(nullable = false, scale = 4, precision = 15)
	public BigDecimal getQuantidade() {
		// Non-null column with precision 15 and scale 4, so up to 11 digits before the point and 4
		// after, e.g. 12345678901.2345.
		return quantidade;
	}
	
	/**
	 * @param quantidade the quantidade to set
	 */
	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}
	
	/**
	 * @return the precoMedio
	 */
	@Column(nullable = false, scale = 6, precision = 18)
	public BigDecimal getPrecoMedio() {
		// Precision 18 and scale 6 give 12 integer digits and 6 decimals; precoCusto uses the same
		// column shape and is also non-null.
		return precoMedio;
	}
	
	/**
	 * @param precoMedio the precoMedio to set
	 */
	public void setPrecoMedio(BigDecimal precoMedio) {
		this.precoMedio = precoMedio;
	}
	
	/**
	 * @return the precoCusto
	 */
	@Column(nullable = false, scale = 6, precision = 18)
	public BigDecimal getPrecoCusto() {
		return precoCusto;
	}
	
	/**
	 * @param precoCusto the precoCusto to set
	 */
	public void setPrecoCusto(BigDecimal precoCusto) {
		this.precoCusto = precoCusto;
	}
	
	/**
	 * @return the unidadeSaida
	 */
	@ManyToOne
	public Unidade getUnidadeSaida() {
		// Eager by the ManyToOne default, unlike the lazy references in this class.
		return unidadeSaida;
	}
	
	/**
	 * @param unidadeSaida the unidadeSaida to set
	 */
	public void setUnidadeSaida(Unidade unidadeSaida) {
		this.unidadeSaida = unidadeSaida;
	}
	
	/**
	 * @return the inicioEstoqueMovimento
	 */
	@OneToOne(fetch = FetchType.EAGER, mappedBy = "itemInicioEstoque")
	public InicioEstoqueMovimento getInicioEstoqueMovimento() {
		// Inverse side: the link is stored by InicioEstoqueMovimento's itemInicioEstoque field, so
		// setting it here alone writes nothing; it is loaded eagerly with this item.
		return inicioEstoqueMovimento;
	}
	
	/**
	 * @param inicioEstoqueMovimento the inicioEstoqueMovimento to set
	 */
	public void setInicioEstoqueMovimento(InicioEstoqueMovimento inicioEstoqueMovimento) {
		this.inicioEstoqueMovimento = inicioEstoqueMovimento;
	}
	
	/**
	 * @return the seriais
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "itemInicioEstoque")
	public Collection<InicioEstoqueSerial> getSeriais() {
		// Inverse, lazy and not cascaded: adding to seriais does not persist an
		// InicioEstoqueSerial; each one is saved with its own itemInicioEstoque set.
		return seriais;
	}
	
	/**
	 * @param seriais the seriais to set
	 */
	public void setSeriais(Collection<InicioEstoqueSerial> seriais) {
		this.seriais = seriais;
	}
	
	/**
	 * @return the inicioEstoque
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "inicioEstoque_id")
	public InicioEstoque getInicioEstoque() {
		return inicioEstoque;
	}
	
	/**
	 * @param inicioEstoque the inicioEstoque to set
	 */
	public void setInicioEstoque(InicioEstoque inicioEstoque) {
		this.inicioEstoque = inicioEstoque;
	}
	
	/**
	 * @return the seriesDigitadas
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL, mappedBy = "itemInicioEstoque", orphanRemoval = true)
	public Collection<SerialDigitadoInicioEstoque> getSeriesDigitadas() {
		// Each SerialDigitadoInicioEstoque needs itemInicioEstoque set to this item for the
		// mappedBy link to be stored; removing one from the collection deletes it.
		return seriesDigitadas;
	}
	
	/**
	 * @param seriesDigitadas the seriesDigitadas to set
	 */
	public void setSeriesDigitadas(Collection<SerialDigitadoInicioEstoque> seriesDigitadas) {
		this.seriesDigitadas = seriesDigitadas;
	}
}
