/*
 * Carries one serial number's stay in stock at a branch: the serial, a code and a reference, a
 * description, a day count, several dates, and a movement type and status held both as enums and
 * as description text. It extends PersistentImpl, so it also takes on whatever that base class
 * supplies, but each field declared here is plain and unvalidated. Nothing ties diasEmEstoque to
 * the dates, so whoever fills the object must keep them consistent.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.estoque.model.pojo.enumeration.StatusSerialTempoEmEstoque;
import com.ats.estoque.model.pojo.enumeration.TipoSerialTempoEmEstoque;
import java.util.Date;


import java.io.Serializable;

public class TempoEstoqueSerialAuxiliar extends PersistentImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	private String descricao;
	/**
	 * Boxed Integer that is null when not filled, and it is not derived from dataEntrada or any
	 * other date here.
	 */
	private Integer diasEmEstoque;
	private String referencia;

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Integer getDiasEmEstoque() {
		return diasEmEstoque;
	}

	public void setDiasEmEstoque(Integer diasEmEstoque) {
		this.diasEmEstoque = diasEmEstoque;
	}

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	/**
	 * These Date fields are mutable and are passed by reference through their accessors, with no
	 * copy made.
	 */
	private Date dataEmissao;
	private Date dataEntrada;
	private String codigo;
	private String codigoFilial;
	private Date dataPedido;
	private Date dataVencimento;
	/**
	 * Free text kept beside tipoMovimentoSerial, and the setters keep no link between the two, so
	 * setting one leaves the other as it was.
	 */
	private String descricaoTipoMovimentoSerial;
	private String nomeFilial;
	private String serial;
	/**
	 * Both enum fields may be null, so callers that switch on them must check first.
	 */
	private StatusSerialTempoEmEstoque statusMovimentoSerial;
	private TipoSerialTempoEmEstoque tipoMovimentoSerial;

	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	public Date getDataEntrada() {
		return dataEntrada;
	}

	public void setDataEntrada(Date dataEntrada) {
		this.dataEntrada = dataEntrada;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getCodigoFilial() {
		return codigoFilial;
	}

	public void setCodigoFilial(String codigoFilial) {
		this.codigoFilial = codigoFilial;
	}

	public Date getDataPedido() {
		return dataPedido;
	}

	public void setDataPedido(Date dataPedido) {
		this.dataPedido = dataPedido;
	}

	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	public String getDescricaoTipoMovimentoSerial() {
		return descricaoTipoMovimentoSerial;
	}

	public void setDescricaoTipoMovimentoSerial(String descricaoTipoMovimentoSerial) {
		this.descricaoTipoMovimentoSerial = descricaoTipoMovimentoSerial;
	}

	public String getNomeFilial() {
		return nomeFilial;
	}

	public void setNomeFilial(String nomeFilial) {
		this.nomeFilial = nomeFilial;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public StatusSerialTempoEmEstoque getStatusMovimentoSerial() {
		return statusMovimentoSerial;
	}

	public void setStatusMovimentoSerial(StatusSerialTempoEmEstoque statusMovimentoSerial) {
		this.statusMovimentoSerial = statusMovimentoSerial;
	}

	public TipoSerialTempoEmEstoque getTipoMovimentoSerial() {
		return tipoMovimentoSerial;
	}

	public void setTipoMovimentoSerial(TipoSerialTempoEmEstoque tipoMovimentoSerial) {
		this.tipoMovimentoSerial = tipoMovimentoSerial;
	}
}
