/*
 * Tracks a stock lot per branch, with its manufacture and expiry dates and four quantity counters:
 * total, converted, withdrawn and reserved. Each counter is a numeric(10,6) column. The lot owns
 * its LoteBaixa rows through the baixa_id column in the loteBaixa table and cascades every
 * operation to them. It is also the inverse side of a one-to-one with RelacaoLote. This entity is
 * not audited.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

@Entity
public class Lote extends PersistentImpl{

	private static final long serialVersionUID = 8064078024592412142L;

	private Filial filial;
	
	private String lote;
	
	private Date dataFabricacao;
	
	private Date dataValidade;
	
	private BigDecimal quantidade;
	
	private BigDecimal quantidadeConvertida;
	
	private BigDecimal quantidadeBaixada;
	
	private BigDecimal quantidadeReservada;
	
	private UnidadeItem unidade;
	
	private RelacaoLote relacaoLote;
	
	private Collection<LoteBaixa> loteBaixa;
	
	/**
	 * This side writes baixa_id, because LoteBaixa maps the same column read-only, so moving an
	 * entry between lots' collections is what reassigns it. Cascade ALL saves and deletes the
	 * entries with the lot. The collection starts null on a new instance.
	 */
	@OneToMany( fetch = FetchType.LAZY, cascade = { CascadeType.ALL})
	@JoinColumn(name="baixa_id")
	public Collection<LoteBaixa> getLoteBaixa() {
		return loteBaixa;
	}

	public void setLoteBaixa(Collection<LoteBaixa> loteBaixa) {
		this.loteBaixa = loteBaixa;
	}

	/**
	 * precision 10 with scale 6 leaves four integer digits, so 9999.999999 fits but 12345 does
	 * not. The same limit applies to the other three quantity columns.
	 */
	@Column(scale=6, precision=10)
	public BigDecimal getQuantidadeReservada() {
		return quantidadeReservada;
	}

	public void setQuantidadeReservada(BigDecimal quantidadeReservada) {
		this.quantidadeReservada = quantidadeReservada;
	}

	/**
	 * mappedBy = "lote" puts the foreign key on the RelacaoLote side, so setting relacaoLote here
	 * alone does not persist the link; RelacaoLote's own lote must be set.
	 */
	@OneToOne(mappedBy = "lote")
	public RelacaoLote getRelacaoLote() {
		return relacaoLote;
	}

	public void setRelacaoLote(RelacaoLote relacaoLote) {
		this.relacaoLote = relacaoLote;
	}

	public void setUnidade(UnidadeItem unidade) {
		this.unidade = unidade;
	}

	/**
	 * LAZY fetch means unidade is loaded on first access, which needs an open Hibernate session.
	 * The filial mapping below behaves the same way.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="unidade_id")
	public UnidadeItem getUnidade() {
		return unidade;
	}
	
	@Column(scale=6,precision=10)
	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	@Column(scale=6,precision=10)
	public BigDecimal getQuantidadeConvertida() {
		return quantidadeConvertida;
	}

	public void setQuantidadeConvertida(BigDecimal quantidadeConvertida) {
		this.quantidadeConvertida = quantidadeConvertida;
	}
	
	@Column(scale=6,precision=10)
	public BigDecimal getQuantidadeBaixada() {
		return quantidadeBaixada;
	}

	public void setQuantidadeBaixada(BigDecimal quantidadeBaixada) {
		this.quantidadeBaixada = quantidadeBaixada;
	}

	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="filial_id")
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	@Column(length=50)
	public String getLote() {
		return lote;
	}

	public void setLote(String lote) {
		this.lote = lote;
	}

	/**
	 * The two dates carry no annotation, so they are mapped with the provider's default column
	 * settings.
	 */
	public Date getDataFabricacao() {
		return dataFabricacao;
	}

	public Date getDataValidade() {
		return dataValidade;
	}

	public void setDataFabricacao(Date dataFabricacao) {
		this.dataFabricacao = dataFabricacao;
	}

	public void setDataValidade(Date dataValidade) {
		this.dataValidade = dataValidade;
	}
	
	
}
