package com.ats.estoque.model.pojo.auxiliar;

import com.ats.estoque.model.pojo.AcertoEstoque;

import java.io.Serializable;

public class DocumentoOrigemEstoque implements Serializable {

	private static final long serialVersionUID = 1L;

	private String numeroDocumento;
	private AcertoEstoque documento;

	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public AcertoEstoque getDocumento() {
		return documento;
	}

	public void setDocumento(AcertoEstoque documento) {
		this.documento = documento;
	}
}
