/*
 * Contract for processing a return file described by an ArquivoRetornoFilter subtype.
 * processarArquivo takes the file and gerarMovimentacoesTitulos takes its parsed DadosRetorno
 * records, each reporting success as a boolean. The results are exposed as a
 * RelatorioTitulosProcessadosFilter through get and set.
 */
package com.ats.cobrancaeletronica.service;

import com.ats.cobrancaeletronica.model.pojo.auxiliar.DadosRetorno;
import com.ats.cobrancaeletronica.model.pojo.auxiliar.RelatorioTitulosProcessadosFilter;
import com.ats.cobrancaeletronica.model.pojo.filtro.ArquivoRetornoFilter;

import java.util.Collection;

public interface ProcessamentoRetornoService<Filtro extends ArquivoRetornoFilter> {

	boolean processarArquivo(Filtro arquivo);

	void setTitulosProcessados(RelatorioTitulosProcessadosFilter titulosProcessados);
	
	RelatorioTitulosProcessadosFilter getTitulosProcessados();

	boolean gerarMovimentacoesTitulos(Collection<DadosRetorno> dadosRetorno, Filtro arquivo);
}
