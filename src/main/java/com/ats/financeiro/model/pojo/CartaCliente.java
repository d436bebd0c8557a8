/*
 * Persists a client letter made of a long text body and two nullable flags, keeps its branch only
 * in memory, and reads the flags through accessors that turn null into a fixed answer instead of
 * failing.
 */
package com.ats.financeiro.model.pojo;

import com.ats.basico.model.pojo.CadastroBase;
import com.ats.basico.model.pojo.Filial;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Transient;

import org.hibernate.annotations.Type;

@Entity
public class CartaCliente extends CadastroBase implements Cloneable {
	private static final long serialVersionUID = 1L;

	private String corpo;
	private Boolean logo;
	private Boolean cobranca;
	private Filial filial;

	/**
	 * Mapped with the Hibernate "text" type, so the body is not held to a default string column
	 * length.
	 */
	@Type(type = "text")
	public String getCorpo() {
		return corpo;
	}

	public void setCorpo(String corpo) {
		this.corpo = corpo;
	}

	@Column
	public Boolean getLogo() {
		return logo;
	}

	public void setLogo(Boolean logo) {
		this.logo = logo;
	}

	@Column
	public Boolean getCobranca() {
		return cobranca;
	}

	public void setCobranca(Boolean cobranca) {
		this.cobranca = cobranca;
	}

	@Transient
	public boolean isCartaSimples() {
		// A null flag counts as no billing, so a letter whose flag was never set is a simple
		// letter.
		if (cobranca == null || !cobranca) {
			return true;
		}
		return false;
	}

	@Transient
	public boolean isImprimirLogo() {
		// A null flag counts as false, so the logo is printed only when the flag is explicitly
		// true.
		if (logo == null || !logo) {
			return false;
		}
		return true;
	}

	/**
	 * Transient, so the branch is not saved and is null again after the letter is reloaded.
	 */
	@Transient
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}
	
	@Override
	public CartaCliente clone() throws CloneNotSupportedException {
		CartaCliente c = (CartaCliente) super.clone();
		// Clears the copied id so the clone does not carry the original's identifier.
		c.setId(null);
		return c;
	}
}
