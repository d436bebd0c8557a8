/*
 * Holds one row of the overdue-by-product query: the person, the order, the product and its group,
 * and the overdue instalments. It extends PersistentImpl but has no JPA mapping annotations of its
 * own, so it serves as a filled result holder with plain getters and setters. No totals are
 * computed inside it.
 */
package com.ats.venda.model.pojo.caixa.auxiliar;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Linha da consulta de inadimplência por produto.
 */
public class InadimplenciaPorProduto extends PersistentImpl {

	/**
	 * Fixed serialization id, so serialized rows stay readable while the field layout is
	 * compatible.
	 */
	private static final long serialVersionUID = 773485205763499894L;

	/**
	 * The person's code, name and phone are Strings copied as they come from the query, with no
	 * formatting applied.
	 */
	private String codigoPessoa;
	private String nomePessoa;
	private String telefone;
	/**
	 * Two separate order keys, a Long idPedido and an Integer codigoPedido; neither is derived
	 * from the other here.
	 */
	private Long idPedido;
	private Integer codigoPedido;
	private String tipoPedido;
	/**
	 * The order total belongs to the order, not to the product. When one order has several
	 * products it repeats on each row, so summing it across rows counts that order more than once.
	 */
	private BigDecimal totalPedido;
	/**
	 * A java.util.Date with no Temporal annotation, so whether it carries a time of day depends on
	 * what the query puts in it.
	 */
	private Date dataPedido;
	private String codigoProduto;
	private String descricaoProduto;
	private String descricaoGrupo;
	/**
	 * No line total field exists. The caller multiplies quantity by unit price, for example 2 ×
	 * 10.50 = 21.00, using BigDecimal so no rounding drift appears.
	 */
	private BigDecimal quantidade;
	private BigDecimal precoUnitario;
	/**
	 * A BigDecimal and not an integer count, so fractional values are possible if the query
	 * produces them.
	 */
	private BigDecimal parcelasEmAtraso;

	public String getCodigoPessoa() {
		return codigoPessoa;
	}

	public void setCodigoPessoa(String codigoPessoa) {
		this.codigoPessoa = codigoPessoa;
	}

	public String getNomePessoa() {
		return nomePessoa;
	}

	public void setNomePessoa(String nomePessoa) {
		this.nomePessoa = nomePessoa;
	}

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	public Long getIdPedido() {
		return idPedido;
	}

	public void setIdPedido(Long idPedido) {
		this.idPedido = idPedido;
	}

	public Integer getCodigoPedido() {
		return codigoPedido;
	}

	public void setCodigoPedido(Integer codigoPedido) {
		this.codigoPedido = codigoPedido;
	}

	public String getTipoPedido() {
		return tipoPedido;
	}

	public void setTipoPedido(String tipoPedido) {
		this.tipoPedido = tipoPedido;
	}

	public BigDecimal getTotalPedido() {
		return totalPedido;
	}

	public void setTotalPedido(BigDecimal totalPedido) {
		this.totalPedido = totalPedido;
	}

	public Date getDataPedido() {
		return dataPedido;
	}

	public void setDataPedido(Date dataPedido) {
		this.dataPedido = dataPedido;
	}

	public String getCodigoProduto() {
		return codigoProduto;
	}

	public void setCodigoProduto(String codigoProduto) {
		this.codigoProduto = codigoProduto;
	}

	public String getDescricaoProduto() {
		return descricaoProduto;
	}

	public void setDescricaoProduto(String descricaoProduto) {
		this.descricaoProduto = descricaoProduto;
	}

	public String getDescricaoGrupo() {
		return descricaoGrupo;
	}

	public void setDescricaoGrupo(String descricaoGrupo) {
		this.descricaoGrupo = descricaoGrupo;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	public BigDecimal getPrecoUnitario() {
		return precoUnitario;
	}

	public void setPrecoUnitario(BigDecimal precoUnitario) {
		this.precoUnitario = precoUnitario;
	}

	public BigDecimal getParcelasEmAtraso() {
		return parcelasEmAtraso;
	}

	public void setParcelasEmAtraso(BigDecimal parcelasEmAtraso) {
		this.parcelasEmAtraso = parcelasEmAtraso;
	}
}
