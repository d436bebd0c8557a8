/*
 * Pairs a Pessoa with a document number; serializing an instance also requires the Pessoa it
 * holds, when not null, to be serializable.
 */
package com.ats.basico.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Pessoa;

import java.io.Serializable;

public class InformacaoDocumentoOrigem implements Serializable {

	private Pessoa pessoa;
	private String numeroDocumento;

	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

}
