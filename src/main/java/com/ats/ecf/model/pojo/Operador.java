/*
 * A Usuario persisted as its own entity, adding an embedded AcessoECF whose fields become columns
 * of the operator mapping.
 */
package com.ats.ecf.model.pojo;

import com.ats.framework.model.pojo.acesso.Usuario;

import javax.persistence.Embedded;
import javax.persistence.Entity;

@Entity
public class Operador extends Usuario {
	private static final long serialVersionUID = 2102377189364347547L;
	
	private AcessoECF acessoECF;

	@Embedded
	public AcessoECF getAcessoECF() {
		return acessoECF;
	}

	public void setAcessoECF(AcessoECF acessoECF) {
		this.acessoECF = acessoECF;
	}
	
}
