/*
 * Business-object contract for Pagamento. It lists payment conditions valid for entrada notas,
 * offers validations that append findings to a ListaMensagens instead of returning a result, and
 * loads payments by id. Callers that need to know whether validation passed must inspect the
 * ListaMensagens they passed in.
 */
package com.ats.financeiro.model.bo;

import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.framework.model.bo.BO;
import com.ats.framework.util.ListaMensagens;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface PagamentoBO<Pojo extends Pagamento> extends BO<Pojo> {

	/**
	 * Returns CondicaoPagamento objects, not Pojo, restricted to those valid for an entrada nota.
	 */
	Collection<CondicaoPagamento> listaCondicoesValidasNFEntrada();

	/**
	 * Takes the whole DocumentoEntrada and writes any findings into mensagens.
	 */
	void validaCondicaoPagamento(DocumentoEntrada documento, ListaMensagens mensagens);

	/**
	 * Takes the Date base and the parcelas separately, so it can run on parcelas not yet attached
	 * to a document.
	 */
	void validaVencimentoParcelas(Date dataBase, Collection<Parcela> parcelas, ListaMensagens mensagens);

	/**
	 * Compares the nota value and the IPI/ST total of bonified items against the parcelas,
	 * reporting through mensagens.
	 */
	void validaValorTotalParcelas(BigDecimal valorNota, BigDecimal totalIpiStItensBonificados, Collection<Parcela> parcelas, ListaMensagens mensagens);

	/**
	 * Same check as validaValorTotalParcelas with an extra totalBonificacao amount; all amounts are
	 * BigDecimal.
	 */
	void validaValorTotalParcelasNotaFiscal(BigDecimal valorNota, BigDecimal totalBonificacao, BigDecimal totalIpiStItensBonificados, Collection<Parcela> parcelas,
			ListaMensagens mensagens);

	/**
	 * Accepts any Collection of Long ids and returns a List of Pojo.
	 */
	List<Pojo> listaPagamentosPelosIds(Collection<Long> ids);

}
