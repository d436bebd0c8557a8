/*
 * Adds the fields of a registration response to those of the event: application version, status
 * code and reason, event description, recipient CNPJ or CPF, e-mail and registration time. Because
 * it inherits from InfEvento, getId still falls back to the id built from type, key and sequence.
 */
package com.ats.jnfe.pojo.auxiliar;

import java.util.Date;

/**
 * Informações do retorno do registro de um evento: as do evento e a situação do registro.
 */
public class InfRetEvento extends InfEvento implements Retorno {

	private static final long serialVersionUID = 1L;

	private String verAplic;
	/**
	 * The status code is kept as text, so status checks compare strings rather than numbers.
	 */
	private String cStat;
	private String xMotivo;
	private String xEvento;
	private String cnpjDest;
	private String cpfDest;
	private String emailTest;
	/**
	 * This time is kept apart from the inherited dhEvento, and setting one never changes the
	 * other.
	 */
	private Date dhRegEvento;

	public String getVerAplic() {
		return verAplic;
	}

	public void setVerAplic(final String verAplic) {
		this.verAplic = verAplic;
	}

	public String getCStat() {
		return cStat;
	}

	public void setCStat(final String cStat) {
		this.cStat = cStat;
	}

	public String getXMotivo() {
		return xMotivo;
	}

	public void setXMotivo(final String xMotivo) {
		this.xMotivo = xMotivo;
	}

	public String getXEvento() {
		return xEvento;
	}

	public void setXEvento(final String xEvento) {
		this.xEvento = xEvento;
	}

	public String getCnpjDest() {
		return cnpjDest;
	}

	public void setCnpjDest(final String cnpjDest) {
		this.cnpjDest = cnpjDest;
	}

	public String getCpfDest() {
		return cpfDest;
	}

	public void setCpfDest(final String cpfDest) {
		this.cpfDest = cpfDest;
	}

	public String getEmailTest() {
		return emailTest;
	}

	public void setEmailTest(final String emailTest) {
		this.emailTest = emailTest;
	}

	public Date getDhRegEvento() {
		return dhRegEvento;
	}

	public void setDhRegEvento(final Date dhRegEvento) {
		this.dhRegEvento = dhRegEvento;
	}

}
