/*
 * Embeddable value holding numeroLote, dataRecebimentoLote and numeroProtocoloLote as extra
 * columns in whichever entity embeds it; it has no identity of its own.
 */
package com.ats.documentofiscal.model.pojo;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Model para os dados complementares da NFSe
 * 
 *
 */
@Embeddable
public class ComplementoNFSe implements Serializable {

	private static final long serialVersionUID = -7084743678842854069L;
	
	/**
	 * BigInteger allows lot numbers beyond the range of long.
	 */
	private BigInteger numeroLote;
	private Date dataRecebimentoLote;
	private String numeroProtocoloLote;

	@Column(length=15)
	public BigInteger getNumeroLote() {
		return numeroLote;
	}
	public void setNumeroLote(BigInteger numeroLote) {
		this.numeroLote = numeroLote;
	}
	
	/**
	 * TIMESTAMP keeps the time of day as well as the date.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataRecebimentoLote() {
		return dataRecebimentoLote;
	}
	public void setDataRecebimentoLote(Date dataRecebimentoLote) {
		this.dataRecebimentoLote = dataRecebimentoLote;
	}
	
	/**
	 * The protocol is stored as text of up to 50 characters, so leading zeros are kept.
	 */
	@Column(length=50)
	public String getNumeroProtocoloLote() {
		return numeroProtocoloLote;
	}
	public void setNumeroProtocoloLote(String numeroProtocoloLote) {
		this.numeroProtocoloLote = numeroProtocoloLote;
	}
	
}
