/*
 * Declares return-file processing driven by a filter, plus read and write access to a report of
 * the titles that processing handled.
 */
package com.ats.cobrancaeletronica.facade;

import com.ats.cobrancaeletronica.model.pojo.auxiliar.RelatorioTitulosProcessadosFilter;
import com.ats.cobrancaeletronica.model.pojo.filtro.ArquivoRetornoFilter;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ArquivoRetornoFacade {

	/**
	 * Runs in a writable transaction, joining one already open.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	boolean processarArquivo(ArquivoRetornoFilter filtro);
	
	/**
	 * Returns whatever report object the implementation holds, so it is meant to be read after
	 * processarArquivo.
	 */
	RelatorioTitulosProcessadosFilter getTitulosProcessados();
	
	void setTitulosProcessados(RelatorioTitulosProcessadosFilter titulos);
}
