/*
 * Handles agreement payments: one method fills a payment using a document number, and the other
 * saves a payment together with where its cash side is booked.
 */
package com.ats.financeiro.service;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.financeiro.model.pojo.PagamentoConvenio;
import com.ats.financeiro.model.pojo.TipoDocumento;

import java.io.Serializable;

public interface PagamentoConvenioService<Pojo extends PagamentoConvenio> extends Serializable {

	/**
	 * Fills the agreement payment, using the given document number.
	 */
	void preenchePagamento(Pojo pagamentoConvenio, String numeroDocumento);

	/**
	 * Besides the document number also taken by preenchePagamento, needs the branch, cash document
	 * type and cash account for the payment.
	 */
	void gravaPagamento(Pojo pagamentoConvenio, Filial filialDocumentoPagamento,
			TipoDocumento tipoDocumentoDinheiroPagamento, ContaCaixa contaCaixaDinheiroPagamento,
			String numeroDocumento);

}
