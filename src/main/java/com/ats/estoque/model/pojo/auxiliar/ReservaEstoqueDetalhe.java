/*
 * Serializable aggregate for one reservation detail. It holds the reservation's own id, grade
 * description, date and quantity, an OrigemReservaEstoque value with an Integer code beside it,
 * and three optional Long links. It also holds four holders with data for the linked pedido,
 * solicitacao, despacho and transferencia, and a list of ReservaEstoqueRelacionada. Each accessor
 * stores or returns the reference as given, so the holders and the list are shared with whoever
 * set them. No code here ties the origin value to which ids or holders are filled; callers decide
 * that when they populate the object.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.estoque.model.pojo.enumeration.OrigemReservaEstoque;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ReservaEstoqueDetalhe extends PersistentImpl implements Serializable {

	/**
	 * Deserialization checks this value against the stream; keeping it unchanged keeps earlier
	 * serialized copies readable.
	 */
	private static final long serialVersionUID = -3943273081064090327L;

	private Long idReservaEstoque;
	private String descricaoGrade;
	private Date dataReserva;
	/**
	 * Double wrapper, so fractional quantities are kept and null is allowed.
	 */
	private Double quantidade;
	/**
	 * origemReservaEstoque and codigoOrigemReservaEstoque are stored separately; setting one does
	 * not update the other.
	 */
	private OrigemReservaEstoque origemReservaEstoque;
	private Integer codigoOrigemReservaEstoque;
	private Long idPedido;
	private Long idSolicitacao;
	private Long idTransferencia;
	/**
	 * These four holders start as null and are filled independently, so read each one with a null
	 * check.
	 */
	private ReservaEstoqueDadosPedido reservaEstoqueDadosPedido;
	private ReservaEstoqueDadosSolicitacao reservaEstoqueDadosSolicitacao;
	private ReservaEstoqueDadosDespacho reservaEstoqueDadosDespacho;
	private ReservaEstoqueDadosTransferencia reservaEstoqueDadosTransferencia;
	/**
	 * Null until setReservasRelacionadas is called; an empty list and no list are different
	 * states, and iterating a null one throws NullPointerException.
	 */
	private List<ReservaEstoqueRelacionada> reservasRelacionadas;

	public Long getIdReservaEstoque() {
		return idReservaEstoque;
	}

	public void setIdReservaEstoque(Long idReservaEstoque) {
		this.idReservaEstoque = idReservaEstoque;
	}

	public String getDescricaoGrade() {
		return descricaoGrade;
	}

	public void setDescricaoGrade(String descricaoGrade) {
		this.descricaoGrade = descricaoGrade;
	}

	public Date getDataReserva() {
		return dataReserva;
	}

	public void setDataReserva(Date dataReserva) {
		this.dataReserva = dataReserva;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public OrigemReservaEstoque getOrigemReservaEstoque() {
		return origemReservaEstoque;
	}

	public void setOrigemReservaEstoque(OrigemReservaEstoque origemReservaEstoque) {
		this.origemReservaEstoque = origemReservaEstoque;
	}

	public Integer getCodigoOrigemReservaEstoque() {
		return codigoOrigemReservaEstoque;
	}

	public void setCodigoOrigemReservaEstoque(Integer codigoOrigemReservaEstoque) {
		this.codigoOrigemReservaEstoque = codigoOrigemReservaEstoque;
	}

	public Long getIdPedido() {
		return idPedido;
	}

	public void setIdPedido(Long idPedido) {
		this.idPedido = idPedido;
	}

	public Long getIdSolicitacao() {
		return idSolicitacao;
	}

	public void setIdSolicitacao(Long idSolicitacao) {
		this.idSolicitacao = idSolicitacao;
	}

	public Long getIdTransferencia() {
		return idTransferencia;
	}

	public void setIdTransferencia(Long idTransferencia) {
		this.idTransferencia = idTransferencia;
	}

	public ReservaEstoqueDadosPedido getReservaEstoqueDadosPedido() {
		return reservaEstoqueDadosPedido;
	}

	public void setReservaEstoqueDadosPedido(ReservaEstoqueDadosPedido reservaEstoqueDadosPedido) {
		this.reservaEstoqueDadosPedido = reservaEstoqueDadosPedido;
	}

	public ReservaEstoqueDadosSolicitacao getReservaEstoqueDadosSolicitacao() {
		return reservaEstoqueDadosSolicitacao;
	}

	public void setReservaEstoqueDadosSolicitacao(ReservaEstoqueDadosSolicitacao reservaEstoqueDadosSolicitacao) {
		this.reservaEstoqueDadosSolicitacao = reservaEstoqueDadosSolicitacao;
	}

	public ReservaEstoqueDadosDespacho getReservaEstoqueDadosDespacho() {
		return reservaEstoqueDadosDespacho;
	}

	public void setReservaEstoqueDadosDespacho(ReservaEstoqueDadosDespacho reservaEstoqueDadosDespacho) {
		this.reservaEstoqueDadosDespacho = reservaEstoqueDadosDespacho;
	}

	public ReservaEstoqueDadosTransferencia getReservaEstoqueDadosTransferencia() {
		return reservaEstoqueDadosTransferencia;
	}

	public void setReservaEstoqueDadosTransferencia(ReservaEstoqueDadosTransferencia reservaEstoqueDadosTransferencia) {
		this.reservaEstoqueDadosTransferencia = reservaEstoqueDadosTransferencia;
	}

	/**
	 * Returns the stored list itself, so adding to or removing from it changes this object's
	 * contents.
	 */
	public List<ReservaEstoqueRelacionada> getReservasRelacionadas() {
		return reservasRelacionadas;
	}

	public void setReservasRelacionadas(List<ReservaEstoqueRelacionada> reservasRelacionadas) {
		this.reservasRelacionadas = reservasRelacionadas;
	}

}
