/*
 * Records one cost-price entry for a stock item: when it happened, at which Filial, by which
 * Usuario, of which TipoMovPreco kind, for which RelacionamentoGrade, and the cost value. It is a
 * JPA entity built on PersistentImpl with no logic of its own, and its table mapping comes
 * entirely from the annotations on the getters.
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
public class MovimentoPrecoCusto extends PersistentImpl {

	private static final long serialVersionUID = -6312346059312040004L;

	private Date dataHoraMovimento;
	private Filial filial;
	private Item item;
	private BigDecimal precoCusto;
	private RelacionamentoGrade relacionamentoGrade;
	private TipoMovPreco tipoMovPreco;
	private Usuario usuario;

	/**
	 * Stored with both date and time, and the column accepts null because no nullable rule is set
	 * here.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataHoraMovimento() {
		return dataHoraMovimento;
	}

	public void setDataHoraMovimento( Date dataHoraMovimento ) {
		this.dataHoraMovimento = dataHoraMovimento;
	}

	/**
	 * Branch, item, grade relation and user are required foreign keys fetched lazily, so each is
	 * loaded on first access and needs an open persistence session at that moment.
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
	 * Holds up to 12 integer digits and 6 decimal places (precision 18, scale 6); for example,
	 * 123456789012.123456 fits.
	 */
	@Column( precision = 18, scale = 6 )
	public BigDecimal getPrecoCusto() {
		return precoCusto;
	}

	public void setPrecoCusto( BigDecimal precoCusto ) {
		this.precoCusto = precoCusto;
	}

	@ManyToOne( fetch = FetchType.LAZY )
	@JoinColumn( nullable = false )
	public RelacionamentoGrade getRelacionamentoGrade() {
		return relacionamentoGrade;
	}

	public void setRelacionamentoGrade( RelacionamentoGrade gradeDetalhe ) {
		this.relacionamentoGrade = gradeDetalhe;
	}

	/**
	 * Saved as the constant's position, so reordering or inserting TipoMovPreco constants changes
	 * the meaning of rows already stored.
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
