package com.ats.arquivofiscal.service;

import com.ats.arquivofiscal.model.filter.ArquivoFiscalFilter;
import com.ats.framework.util.ListaMensagens;

/**
 * Padrão de serviço para geração de relatórios gerenciais do arquivo fiscal.
 * 
 * @param <Filtro> Tipo de dados a ser validado e utilizado na geração do relatório para conversão do mesmo para arquivo PDF.
 */
public interface RelatorioGerencialArquivoFiscalService<Filtro extends ArquivoFiscalFilter> {

	/**
	 * Gera o relatório gerencial através de objeto passado como parâmetro em formato de arquivo PDF.
	 * A geração de arquivo será utilizada para download.
	 * @param filtro Dados referente a geração de relatório.
	 * @param mensagens Válidação de dados através dos erros contidos.
	 * @return Arquivo PDF para ser utilizado em download.
	 */
	String geraRelatorioGerencial(Filtro filtro, ListaMensagens mensagens); 
}
