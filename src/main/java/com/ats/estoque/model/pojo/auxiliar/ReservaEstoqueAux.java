/*
 * Flat, serializable record of a product code and two descriptions, a reservation date, a Double
 * quantity and three optional Long ids (idPedido, idSolicitacao, idTransferencia), on top of
 * whatever PersistentImpl provides. Every accessor reads or writes its field directly, so the
 * class adds no defaults, copies or checks.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.io.Serializable;
import java.util.Date;

public class ReservaEstoqueAux extends PersistentImpl implements Serializable {

	/**
	 * Deserialization compares this value with the one in the stream, so it must stay unchanged
	 * for earlier serialized copies to load.
	 */
	private static final long serialVersionUID = -3943273081064090327L;

	private Long idReservaEstoque;
	private String codigoProduto;
	private String descricaoProduto;
	private String descricaoGrade;
	private Date dataReserva;
	private Double quantidade;
	/**
	 * The three ids are independent nullable Longs; nothing here requires that any, or only one,
	 * of them is set.
	 */
	private Long idPedido;
	private Long idSolicitacao;
	private Long idTransferencia;

	public Long getIdReservaEstoque() {
		return idReservaEstoque;
	}

	public void setIdReservaEstoque(Long idReservaEstoque) {
		this.idReservaEstoque = idReservaEstoque;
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

	public String getDescricaoGrade() {
		return descricaoGrade;
	}

	public void setDescricaoGrade(String descricaoGrade) {
		this.descricaoGrade = descricaoGrade;
	}

	/**
	 * Returns the stored Date instance itself, so changing it from outside changes this record
	 * too.
	 */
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

}
