/*
 * Records one sale-price entry for a stock item, with the same timestamp, branch, item, user and
 * TipoMovPreco data as MovimentoPrecoCusto. It differs in holding precoVenda, in an optional link
 * to a TabelaPrecoItem, and in allowing the grade relation to be empty. It is a JPA entity on
 * PersistentImpl with no behaviour beyond getters and setters.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoMovPreco;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
public class MovimentoPrecoVenda extends PersistentImpl {

	private static final long serialVersionUID = 216436042610913404L;

	private Date dataHoraMovimento;
	private Filial filial;
	private Item item;
	private BigDecimal precoVenda;
	private RelacionamentoGrade relacionamentoGrade;
	private TabelaPrecoItem tabelaPrecoItem;
	private TipoMovPreco tipoMovPreco;
	private Usuario usuario;

	/**
	 * Stored with date and time, and the column accepts null.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataHoraMovimento() {
		return dataHoraMovimento;
	}

	public void setDataHoraMovimento( Date dataHoraMovimento ) {
		this.dataHoraMovimento = dataHoraMovimento;
	}

	/**
	 * Branch, item and user are required foreign keys fetched lazily, so each one is loaded on
	 * first access inside an open session.
	 */
	@ManyToOne( fetch = FetchType.LAZY )
	@JoinColumn( nullable = false )
	public Filial getFilial() {
		return filial;
	}

	public void setFilial( Filial filial ) {
		this.filial = filial;
	}

	@ManyToOne( fetch = FetchType.LAZY )
	@JoinColumn( nullable = false )
	public Item getItem() {
		return item;
	}

	public void setItem( Item item ) {
		this.item = item;
	}

	/**
	 * Up to 12 integer digits and 6 decimals, matching the cost column of MovimentoPrecoCusto.
	 */
	@Column( precision = 18, scale = 6 )
	public BigDecimal getPrecoVenda() {
		return precoVenda;
	}

	public void setPrecoVenda( BigDecimal precoVenda ) {
		this.precoVenda = precoVenda;
	}

	/**
	 * Optional here, while the cost entry requires it, so sale-price queries must allow rows that
	 * have no grade relation.
	 */
	@ManyToOne( fetch = FetchType.LAZY )
	@JoinColumn( nullable = true )
	public RelacionamentoGrade getRelacionamentoGrade() {
		return relacionamentoGrade;
	}

	public void setRelacionamentoGrade( RelacionamentoGrade gradeDetalhe ) {
		this.relacionamentoGrade = gradeDetalhe;
	}

	/**
	 * Optional link to a price-table row, so a movement may be stored without one.
	 */
	@ManyToOne( fetch = FetchType.LAZY )
	@JoinColumn( nullable = true )
	public TabelaPrecoItem getTabelaPrecoItem() {
		return tabelaPrecoItem;
	}

	public void setTabelaPrecoItem( TabelaPrecoItem tabelaPrecoItem ) {
		this.tabelaPrecoItem = tabelaPrecoItem;
	}

	/**
	 * Stored as the ordinal, so the order of TipoMovPreco constants must stay fixed for the
	 * existing rows to keep their meaning.
	 */
	@Enumerated( EnumType.ORDINAL )
	public TipoMovPreco getTipoMovPreco() {
		return tipoMovPreco;
	}

	public void setTipoMovPreco( TipoMovPreco tipoMovPreco ) {
		this.tipoMovPreco = tipoMovPreco;
	}

	@ManyToOne( fetch = FetchType.LAZY )
	@JoinColumn( nullable = false )
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario( Usuario usuario ) {
		this.usuario = usuario;
	}

}
