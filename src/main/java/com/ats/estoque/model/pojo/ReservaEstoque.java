/*
 * Maps an audited JPA entity for a stock reservation of an item and grade at a filial. It holds a
 * date, a quantity, a total, a previous reserved value, a reservation type, a history text and the
 * user. Its origin is an entity name plus an id rather than a mapped relation.
 */
package com.ats.estoque.model.pojo;


import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.pojo.enumeration.TipoReserva;
import com.ats.framework.model.pojo.acesso.Usuario;
import java.util.Date;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import javax.persistence.Entity;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import org.hibernate.envers.Audited;

/**
 * Envers writes a revision for every insert, update and delete, so each change of the reserved
 * amounts leaves an audit row.
 */
@Audited
@Entity
public class ReservaEstoque extends PersistentImpl {

	private static final long serialVersionUID = 1L;

	private Date dataReserva;
	private Filial filial;
	private Item item;
	private Double quantidade;
	private RelacionamentoGrade relacionamentoGrade;
	private TipoReserva tipoReserva;
	private Double totalReservado;
	private String historico;
	private Usuario usuario;

	@Temporal(TemporalType.DATE)
	public Date getDataReserva() {
		return dataReserva;
	}

	public void setDataReserva(Date dataReserva) {
		this.dataReserva = dataReserva;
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

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public RelacionamentoGrade getRelacionamentoGrade() {
		return relacionamentoGrade;
	}

	public void setRelacionamentoGrade(RelacionamentoGrade relacionamentoGrade) {
		this.relacionamentoGrade = relacionamentoGrade;
	}

	/**
	 * ORDINAL stores the constant's position in TipoReserva, so inserting or reordering constants
	 * changes the meaning of existing rows. For example, a row saved as 1 reads back as whichever
	 * constant is second when it is loaded.
	 */
	@Enumerated(EnumType.ORDINAL)
	public TipoReserva getTipoReserva() {
		return tipoReserva;
	}

	public void setTipoReserva(TipoReserva tipoReserva) {
		this.tipoReserva = tipoReserva;
	}

	public Double getTotalReservado() {
		return totalReservado;
	}

	/**
	 * Stored as given: this class does not add quantidade into totalReservado or keep
	 * reservaAnterior in step with it.
	 */
	public void setTotalReservado(Double totalReservado) {
		this.totalReservado = totalReservado;
	}

	public String getHistorico() {
		return historico;
	}

	public void setHistorico(String historico) {
		this.historico = historico;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * entidadeOrigem and idOrigem are plain columns, not a foreign key. The database does not
	 * check that the origin exists, and deleting the origin leaves these values unchanged.
	 */
	private String entidadeOrigem;
	private Long idOrigem;
	private Double reservaAnterior;

	public String getEntidadeOrigem() {
		return entidadeOrigem;
	}

	public void setEntidadeOrigem(String entidadeOrigem) {
		this.entidadeOrigem = entidadeOrigem;
	}

	public Long getIdOrigem() {
		return idOrigem;
	}

	public void setIdOrigem(Long idOrigem) {
		this.idOrigem = idOrigem;
	}

	public Double getReservaAnterior() {
		return reservaAnterior;
	}

	public void setReservaAnterior(Double reservaAnterior) {
		this.reservaAnterior = reservaAnterior;
	}
}
