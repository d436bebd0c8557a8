/*
 * Persistable pairing of a receivable document with a selection flag, so a list of documents can
 * carry a per-document checked state; selecionado starts false.
 */
package com.ats.cobrancaeletronica.model.pojo.auxiliar;

import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.framework.model.pojo.impl.PersistentImpl;

public class EmissaoBoleto extends PersistentImpl {

	private static final long serialVersionUID = 8539476780545378657L;

	private DocumentoReceber documento;
	private boolean selecionado;

	public EmissaoBoleto() {

	}

	public DocumentoReceber getDocumento() {
		return documento;
	}

	public void setDocumento(DocumentoReceber documento) {
		this.documento = documento;
	}

	public boolean getSelecionado() {
		return selecionado;
	}

	public void setSelecionado(boolean selecionado) {
		this.selecionado = selecionado;
	}
}
