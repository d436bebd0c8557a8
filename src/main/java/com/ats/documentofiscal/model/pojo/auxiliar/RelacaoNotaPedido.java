/*
 * Serializable holder that pairs a set of DoctoPedidoDevolucao with a set of DocumentoFiscal, with
 * no logic linking the two sets.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;

import java.io.Serializable;
import java.util.Set;

public class RelacaoNotaPedido implements Serializable {

	private static final long serialVersionUID = 4684374688452744138L;

	private Set<DoctoPedidoDevolucao> pedidos;
	private Set<DocumentoFiscal> notas;

	public Set<DoctoPedidoDevolucao> getPedidos() {
		return pedidos;
	}

	public void setPedidos(final Set<DoctoPedidoDevolucao> pedidos) {
		this.pedidos = pedidos;
	}

	public Set<DocumentoFiscal> getNotas() {
		return notas;
	}

	/**
	 * The parameter named documentos is stored into notas; both sets are kept as the given
	 * references.
	 */
	public void setNotas(final Set<DocumentoFiscal> documentos) {
		this.notas = documentos;
	}

}
