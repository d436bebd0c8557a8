/*
 * Persists a field description record with three text columns of at most 50 characters each; none
 * is marked unique or non-null, so any of them may be null or repeated across rows.
 */
package com.ats.telefoniapojo.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;

@Entity
public class TipoCampo extends PersistentImpl{

	private static final long serialVersionUID = -3991297672839003658L;
	private String descricaoCampo;
	private String campoFormulario;
	private String rotina;
	
	@Column(length = 50)
	public String getDescricaoCampo() {
		return descricaoCampo;
	}
	public void setDescricaoCampo(String descricaoCampo) {
		this.descricaoCampo = descricaoCampo;
	}
	@Column(length = 50)
	public String getCampoFormulario() {
		return campoFormulario;
	}
	public void setCampoFormulario(String campoFormulario) {
		this.campoFormulario = campoFormulario;
	}
	@Column(length = 50)
	public String getRotina() {
		return rotina;
	}
	public void setRotina(String rotina) {
		this.rotina = rotina;
	}
	
}
