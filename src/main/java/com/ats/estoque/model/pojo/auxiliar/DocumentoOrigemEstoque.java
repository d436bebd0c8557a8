package com.ats.estoque.model.pojo.auxiliar;

import com.ats.estoque.model.pojo.AcertoEstoque;

import java.io.Serializable;

public class DocumentoOrigemEstoque implements Serializable {

	private static final long serialVersionUID = 1L;

	private Object numeroDocumento; /*TODO type*/
	private AcertoEstoque documento;

	public Object getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(Object numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public AcertoEstoque getDocumento() {
		return documento;
	}

	public void setDocumento(AcertoEstoque documento) {
		this.documento = documento;
	}
}
