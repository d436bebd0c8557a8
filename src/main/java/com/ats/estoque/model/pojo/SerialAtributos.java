/*
 * Three optional text attributes of up to 50 characters each, embedded as columns in the table of
 * each entity that holds it, such as SerialSolicitacaoRemessa; it has no identity of its own.
 */
package com.ats.estoque.model.pojo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class SerialAtributos implements Serializable{

	
	private static final long serialVersionUID = -8699153295850512449L;

	private String atr1; //aceitará campos vazios
	private String atr2;
	private String atr3;
	
	public SerialAtributos() {
	}
	
	@Column(length = 50)
	public String getAtr1() {
		return atr1;
	}
	public void setAtr1(String atr1) {
		this.atr1 = atr1;
	}
	
	@Column(length = 50)
	public String getAtr2() {
		return atr2;
	}
	public void setAtr2(String atr2) {
		this.atr2 = atr2;
	}
	
	@Column(length = 50)
	public String getAtr3() {
		return atr3;
	}
	public void setAtr3(String atr3) {
		this.atr3 = atr3;
	}

}
