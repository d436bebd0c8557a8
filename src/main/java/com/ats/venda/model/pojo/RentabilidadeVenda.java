/*
 * Persists the profitability figures of one order as a JPA entity that uses property access,
 * because every mapping annotation sits on a getter. Each amount and percentage is a BigDecimal
 * column, the line items hang off it as an owned child collection, and the order is reached
 * through a lazy one-to-one link. Nothing here derives one figure from another, so the margins and
 * percentages are only as consistent as the values passed to the setters.
 */
package com.ats.venda.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.venda.model.pojo.filtro.enumeration.RentabilidadeStatus;

import java.math.BigDecimal;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.Transient;

@Entity
public class RentabilidadeVenda extends PersistentImpl {

	/**
	 * Keeps the serialized form stable; changing it makes instances serialized with the old value
	 * unreadable.
	 */
	private static final long serialVersionUID = -8964492976703084393L;

	private BigDecimal custoPercentualAquisicao;
	private BigDecimal custoPercentualVenda;
	private Set<RentabilidadeItem> itens;
	private Pedido pedido;
	private BigDecimal percentualRentabilidadeBruta;
	private BigDecimal percentualRentabilidadeOperacional;
	private BigDecimal valorCusto;
	private BigDecimal valorMargemRentabilidadeBruta;
	private BigDecimal valorMargemRentabilidadeOperacional;
	private BigDecimal valorVenda;
	private RentabilidadeStatus rentabilidadeStatus;
	private BigDecimal valorCustoOperacional;
	private BigDecimal valorDespesasFinanceiras;

	private Double descontoTotalParcialPedido;

	/**
	 * Precision 18 with scale 6 leaves twelve integer digits and six decimals, so 12.5 is held as
	 * 12.500000 and a value of 10^12 or more does not fit; the same mapping repeats on every
	 * BigDecimal getter below.
	 */
	@Column(precision=18, scale=6)
	public BigDecimal getCustoPercentualAquisicao() {
		return custoPercentualAquisicao;
	}

	public void setCustoPercentualAquisicao(
			BigDecimal custoPercentualAquisicao) {
		this.custoPercentualAquisicao = custoPercentualAquisicao;
	}

	@Column(precision=18, scale=6)
	public BigDecimal getCustoPercentualVenda() {
		return custoPercentualVenda;
	}

	public void setCustoPercentualVenda(BigDecimal custoPercentualVenda) {
		this.custoPercentualVenda = custoPercentualVenda;
	}

	/**
	 * The items own the foreign key through their venda property. CascadeType.ALL carries persist,
	 * merge and delete down to them, and orphanRemoval deletes any item taken out of this set.
	 * Hibernate expects a managed instance to keep the same set object, so change its contents
	 * rather than handing a new set to setItens.
	 */
	@OneToMany(fetch=FetchType.LAZY, mappedBy="venda", cascade=CascadeType.ALL, orphanRemoval=true)
	@OrderBy("id")
	public Set<RentabilidadeItem> getItens() {
		return itens;
	}

	public void setItens(Set<RentabilidadeItem> itens) {
		this.itens = itens;
	}

	/**
	 * Without mappedBy this side owns the link, so the order's foreign key sits in this entity's
	 * table; lazy fetch loads the order on first access, which needs an open persistence context.
	 */
	@OneToOne(fetch=FetchType.LAZY)
	public Pedido getPedido() {
		return pedido;
	}

	public void setPedido(Pedido pedido) {
		this.pedido = pedido;
	}

	@Column(precision=18, scale=6)
	public BigDecimal getPercentualRentabilidadeBruta() {
		return percentualRentabilidadeBruta;
	}

	public void setPercentualRentabilidadeBruta(
			BigDecimal percentualRentabilidadeBruta) {
		this.percentualRentabilidadeBruta = percentualRentabilidadeBruta;
	}

	@Column(precision=18, scale=6)
	public BigDecimal getPercentualRentabilidadeOperacional() {
		return percentualRentabilidadeOperacional;
	}

	public void setPercentualRentabilidadeOperacional(
			BigDecimal percentualRentabilidadeOperacional) {
		this.percentualRentabilidadeOperacional = percentualRentabilidadeOperacional;
	}

	@Column(precision=18, scale=6)
	public BigDecimal getValorCusto() {
		return valorCusto;
	}

	public void setValorCusto(BigDecimal valorCusto) {
		this.valorCusto = valorCusto;
	}

	@Column(precision=18, scale=6)
	public BigDecimal getValorMargemRentabilidadeBruta() {
		return valorMargemRentabilidadeBruta;
	}

	public void setValorMargemRentabilidadeBruta(
			BigDecimal valorMargemRentabilidadeBruta) {
		this.valorMargemRentabilidadeBruta = valorMargemRentabilidadeBruta;
	}

	@Column(precision=18, scale=6)
	public BigDecimal getValorMargemRentabilidadeOperacional() {
		return valorMargemRentabilidadeOperacional;
	}

	public void setValorMargemRentabilidadeOperacional(
			BigDecimal valorMargemRentabilidadeOperacional) {
		this.valorMargemRentabilidadeOperacional = valorMargemRentabilidadeOperacional;
	}

	@Column(precision=18, scale=6)
	public BigDecimal getValorVenda() {
		return valorVenda;
	}

	public void setValorVenda(BigDecimal valorVenda) {
		this.valorVenda = valorVenda;
	}

	/**
	 * Stored as the constant's name, so renaming or removing a RentabilidadeStatus constant leaves
	 * existing rows unreadable, while reordering the constants does no harm.
	 */
	@Enumerated(EnumType.STRING)
	public RentabilidadeStatus getRentabilidadeStatus() {
		return rentabilidadeStatus;
	}

	public void setRentabilidadeStatus(RentabilidadeStatus rentabilidadeStatus) {
		this.rentabilidadeStatus = rentabilidadeStatus;
	}

	@Column(precision=18, scale=6)
	public BigDecimal getValorCustoOperacional() {
		return valorCustoOperacional;
	}

	public void setValorCustoOperacional(BigDecimal valorCustoOperacional) {
		this.valorCustoOperacional = valorCustoOperacional;
	}

	@Column(precision=18, scale=6)
	public BigDecimal getValorDespesasFinanceiras() {
		return valorDespesasFinanceiras;
	}

	public void setValorDespesasFinanceiras(BigDecimal valorDespesasFinanceiras) {
		this.valorDespesasFinanceiras = valorDespesasFinanceiras;
	}

	/**
	 * Transient, so JPA never writes or reads this discount; it is null on every freshly loaded
	 * instance and lives only as long as the object.
	 */
	@Transient
	public Double getDescontoTotalParcialPedido() {
		return descontoTotalParcialPedido;
	}

	public void setDescontoTotalParcialPedido(Double descontoTotalParcialPedido) {
		this.descontoTotalParcialPedido = descontoTotalParcialPedido;
	}

}
