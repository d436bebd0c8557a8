/*
 * Maps a JPA entity for one movement of a serial number of an item at a filial. It holds the
 * movement date, a warranty date, the movement type, the user, a sequence number and a
 * last-movement flag. It is also the inverse side of a one-to-one with RelacaoSerial.
 */
package com.ats.estoque.model.pojo;


import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.model.pojo.acesso.Usuario;
import java.util.Date;
import javax.persistence.Column;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import javax.persistence.Entity;

import com.ats.framework.model.pojo.impl.PersistentImpl;

@Entity
public class Serial extends PersistentImpl {

	private static final long serialVersionUID = 1L;

	private Date dataGarantia;

	private Date dataMovimento;
	private Filial filial;
	private Item item;
	private RelacaoSerial relacaoSerial;
	private String serial;
	private Integer tipoMovEstoque;
	private Usuario usuario;

	@Temporal(TemporalType.DATE)
	public Date getDataMovimento() {
		return dataMovimento;
	}

	public void setDataMovimento(Date dataMovimento) {
		this.dataMovimento = dataMovimento;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	/**
	 * Inverse side of RelacaoSerial.serial.
	 */
	@OneToOne(mappedBy = "serial", fetch = FetchType.LAZY)
	public RelacaoSerial getRelacaoSerial() {
		return relacaoSerial;
	}

	/**
	 * Setting this alone writes nothing to the database, because only RelacaoSerial.serial is
	 * saved; set that side to store the link.
	 */
	public void setRelacaoSerial(RelacaoSerial relacaoSerial) {
		this.relacaoSerial = relacaoSerial;
	}

	/**
	 * A schema generated from this mapping gets a 30-character NOT NULL column, so a database that
	 * enforces it refuses a 31-character serial or a null one.
	 */
	@Column(length = 30, nullable = false)
	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public Integer getTipoMovEstoque() {
		return tipoMovEstoque;
	}

	public void setTipoMovEstoque(Integer tipoMovEstoque) {
		this.tipoMovEstoque = tipoMovEstoque;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * ultimoMov and sequencia are stored exactly as set. This class neither clears ultimoMov on
	 * earlier rows of the same serial nor numbers sequencia itself.
	 */
	private Boolean ultimoMov;
	private Integer sequencia;

	public Boolean getUltimoMov() {
		return ultimoMov;
	}

	public void setUltimoMov(Boolean ultimoMov) {
		this.ultimoMov = ultimoMov;
	}

	public Integer getSequencia() {
		return sequencia;
	}

	public void setSequencia(Integer sequencia) {
		this.sequencia = sequencia;
	}

	@Temporal(TemporalType.DATE)
	public Date getDataGarantia() {
		return dataGarantia;
	}

	public void setDataGarantia(Date dataGarantia) {
		this.dataGarantia = dataGarantia;
	}
}
