/*
 * Records one withdrawn or reserved quantity against a Lote in the loteBaixa table, with both
 * amounts held as Doubles. The reference to the lot reads the baixa_id column, which Lote writes
 * through its loteBaixa collection.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table( name ="loteBaixa" )
public class LoteBaixa extends PersistentImpl{

	private static final long serialVersionUID = 8840313473622021485L;

	private Lote lote;
	
	private Double quantidadeBaixada;
	
	private Double quantidadeReservada;

	/**
	 * Because baixa_id is read-only here, setLote only changes the in-memory reference; the stored
	 * lot changes only through a Lote's loteBaixa collection.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="baixa_id", insertable=false, updatable=false)
	public Lote getLote() {
		return lote;
	}

	public void setLote(Lote lote) {
		this.lote = lote;
	}

	public Double getQuantidadeBaixada() {
		return quantidadeBaixada;
	}

	public void setQuantidadeBaixada(Double quantidadeBaixada) {
		this.quantidadeBaixada = quantidadeBaixada;
	}

	public Double getQuantidadeReservada() {
		return quantidadeReservada;
	}

	public void setQuantidadeReservada(Double quantidadeReservada) {
		this.quantidadeReservada = quantidadeReservada;
	}

	
}
