/*
 * Serializable catalogue entry for an item, holding its item code, manufacturer reference, group
 * code and first-sale date, with plain accessors.
 */
package com.ats.operadora.model.pojo.price;

import java.io.Serializable;
import java.util.Date;

public class ItemPrice implements Serializable {

	private static final long serialVersionUID = 1350883472211684288L;

	private String codigoItem;
	private String referenciaFabricante;
	/**
	 * Plain string with no link enforced here, so no GrupoPrice with the same code is required to
	 * exist.
	 */
	private String codigoGrupo;
	private Date dataPrimeiraVenda;

	public String getCodigoItem() {
		return codigoItem;
	}

	public void setCodigoItem(String codigoItem) {
		this.codigoItem = codigoItem;
	}

	public String getReferenciaFabricante() {
		return referenciaFabricante;
	}

	public void setReferenciaFabricante(String referenciaFabricante) {
		this.referenciaFabricante = referenciaFabricante;
	}

	public String getCodigoGrupo() {
		return codigoGrupo;
	}

	public void setCodigoGrupo(String codigoGrupo) {
		this.codigoGrupo = codigoGrupo;
	}

	public Date getDataPrimeiraVenda() {
		return dataPrimeiraVenda;
	}

	/**
	 * The Date reference is stored and returned as is, so mutating it outside this object changes
	 * this entry too.
	 */
	public void setDataPrimeiraVenda(Date dataPrimeiraVenda) {
		this.dataPrimeiraVenda = dataPrimeiraVenda;
	}

}
