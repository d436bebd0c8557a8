package com.ats.financeiro.service;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.TipoDocumento;

import java.io.Serializable;
import java.util.Set;

public interface DocumentoPagamentoService<Doc extends Documento> extends Serializable {

	/**
	 * Returns a set, so one payment can yield several documents; gerarDocAVista is passed with
	 * every call.
	 */
	Set<Doc> geraDocumentos(Pagamento pagamento, Filial filialDocumento, Pessoa pessoaDocumento,
			TipoDocumento tipoDocumento, ContaCaixa contaDocumento, String codigoDocumento, Double valorDocumento,
			NumDocOrig numDocOrig, boolean gerarDocAVista);

	/**
	 * Same as above, but also carries the card's authorization code and document number.
	 */
	Set<Doc> geraDocumentos(Pagamento pagamento, Filial filialDocumento, Pessoa pessoaDocumento,
			TipoDocumento tipoDocumento, ContaCaixa contaDocumento, String codigoDocumento, Double valorDocumento,
			NumDocOrig numDocOrig, String codigoAutorizacaoCartao, String numeroDocumentoCartao, boolean gerarDocAVista);

	/**
	 * Takes an acrescimo after the gerarDocAVista flag.
	 */
	Set<Doc> montaDocumentos(Pagamento pagamento, Filial filialDocumento, Pessoa pessoaDocumento,
			TipoDocumento tipoDocumento, ContaCaixa contaDocumento, String codigoDocumento, Double valorDocumento,
			NumDocOrig numDocOrig, boolean gerarDocAVista, Double acrescimo);

}
