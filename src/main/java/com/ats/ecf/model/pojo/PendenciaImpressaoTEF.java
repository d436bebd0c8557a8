/*
 * Holds a TEF print job awaiting output. It stores the required text and timestamp, an optional
 * link to the CupomFiscal, the optional payment form type and code, the transaction type and an
 * amount.
 */
package com.ats.ecf.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.tef.model.enumeration.TipoTransacaoTEF;
import com.ats.venda.model.pojo.enumeration.TipoFormaPagamento;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
public class PendenciaImpressaoTEF extends PersistentImpl {
	private static final long serialVersionUID = -8744558340713690075L;
	
	private CupomFiscal cupomFiscal;
	private TipoFormaPagamento tipoForma;
	private String codigoForma;
	private TipoTransacaoTEF tipoTransacaoTEF;
	private double valor;
	private Date dataHora;
	private String texto;
	
	/**
	 * The cupom link is optional and lazily loaded, so a pending print can exist without a cupom.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = true)
	public CupomFiscal getCupomFiscal(){
		return cupomFiscal;
	}

	public void setCupomFiscal(CupomFiscal cupomFiscal){
		this.cupomFiscal = cupomFiscal;
	}

	/**
	 * The payment form is stored by constant name, up to 16 characters, and may be null.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 16, nullable = true)
	public TipoFormaPagamento getTipoForma(){
		return tipoForma;
	}

	public void setTipoForma(TipoFormaPagamento tipoForma){
		this.tipoForma = tipoForma;
	}

	@Column(length = 32, nullable = true)
	public String getCodigoForma(){
		return codigoForma;
	}

	public void setCodigoForma(String codigoForma){
		this.codigoForma = codigoForma;
	}

	/**
	 * ORDINAL stores the constant's position. Reordering or inserting TipoTransacaoTEF constants
	 * silently changes the meaning of existing rows.
	 */
	@Enumerated(EnumType.ORDINAL)
	public TipoTransacaoTEF getTipoTransacaoTEF(){
		return tipoTransacaoTEF;
	}

	public void setTipoTransacaoTEF(TipoTransacaoTEF tipoTransacaoTEF){
		this.tipoTransacaoTEF = tipoTransacaoTEF;
	}

	/**
	 * This is a primitive double, so the getter returns 0.0 when no amount has been set.
	 */
	@Column(length = 14, precision = 2, nullable = true)
	public double getValor(){
		return valor;
	}

	public void setValor(double valor){
		this.valor = valor;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(nullable = false)
	public Date getDataHora(){
		return dataHora;
	}

	public void setDataHora(Date dataHora){
		this.dataHora = dataHora;
	}

	/**
	 * The text to print is a required LOB with no length cap.
	 */
	@Lob
	@Column(nullable = false)
	public String getTexto(){
		return texto;
	}

	public void setTexto(String texto){
		this.texto = texto;
	}
	
}
