/*
 * Declares one operation that reads a spreadsheet from an input stream together with a commission
 * extract and a reimbursement extract, and returns an ImportacaoExtrato; a ListaMensagens is
 * passed in to collect messages.
 */
package com.ats.venda.service.telefonia;

import com.ats.framework.util.ListaMensagens;
import com.ats.telefoniapojo.model.pojo.ExtratoComissao;
import com.ats.telefoniapojo.model.pojo.ExtratoPriceReembolso;
import com.ats.venda.model.pojo.telefonia.ImportacaoExtrato;

import java.io.InputStream;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ImportaExtratoPlanilhaService {

	/**
	 * SUPPORTS joins the caller's transaction when one exists and otherwise runs without one;
	 * readOnly false allows writes inside it.
	 */
	@Transactional(readOnly = false, propagation = Propagation.SUPPORTS)
	public ImportacaoExtrato carregaDadosPlanilha(ExtratoComissao extrato, ExtratoPriceReembolso extratoReembolso, InputStream arquivoPlanilha, ListaMensagens msg);

}
