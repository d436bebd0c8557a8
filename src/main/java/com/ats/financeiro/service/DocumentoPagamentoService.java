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
	 * Returns a set, so one payment can yield several documents; gravaFinanceiro is passed with
	 * every call.
	 */
	Set<Doc> geraDocumentos(Pagamento pagamento, Filial filialDocumento, Pessoa pessoaDocumento,
			TipoDocumento tipoDocumento, ContaCaixa contaDocumento, String descricaoDocumento, Double valorDocumento,
			NumDocOrig numDocOrig, boolean gravaFinanceiro);

	/**
	 * Same as above, but also carries the barcode and the typeable line of the document.
	 */
	Set<Doc> geraDocumentos(Pagamento pagamento, Filial filialDocumento, Pessoa pessoaDocumento,
			TipoDocumento tipoDocumento, ContaCaixa contaDocumento, String descricaoDocumento, Double valorDocumento,
			NumDocOrig numDocOrig, String codigoBarras, String linhaDigitavel, boolean gravaFinanceiro);

	/**
	 * Takes dividirDocumento and valorTotal in place of a gravaFinanceiro flag.
	 */
	Set<Doc> montaDocumentos(Pagamento pagamento, Filial filialDocumento, Pessoa pessoaDocumento,
			TipoDocumento tipoDocumento, ContaCaixa contaDocumento, String descricaoDocumento, Double valorDocumento,
			NumDocOrig numDocOrig, boolean dividirDocumento, Double valorTotal);

}
