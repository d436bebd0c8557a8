/*
 * Bean of five independent fields (a Long id, an Integer codigoDespacho, a date, and a filial code
 * and name) with direct accessors and no logic; it does not implement Serializable.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.util.Date;

public class ReservaEstoqueDadosDespacho {

	private Long id;
	private Integer codigoDespacho;
	private Date dataDespacho;
	/**
	 * codigoFilial and nomeFilial are set separately, so nothing keeps the name matching the code.
	 */
	private String codigoFilial;
	private String nomeFilial;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getCodigoDespacho() {
		return codigoDespacho;
	}

	public void setCodigoDespacho(Integer codigoDespacho) {
		this.codigoDespacho = codigoDespacho;
	}

	public Date getDataDespacho() {
		return dataDespacho;
	}

	public void setDataDespacho(Date dataDespacho) {
		this.dataDespacho = dataDespacho;
	}

	public String getCodigoFilial() {
		return codigoFilial;
	}

	public void setCodigoFilial(String codigoFilial) {
		this.codigoFilial = codigoFilial;
	}

	public String getNomeFilial() {
		return nomeFilial;
	}

	public void setNomeFilial(String nomeFilial) {
		this.nomeFilial = nomeFilial;
	}

}
