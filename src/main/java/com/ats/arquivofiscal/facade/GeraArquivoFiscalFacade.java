package com.ats.arquivofiscal.facade;

import com.ats.arquivofiscal.model.filter.ArquivoFiscalFilter;
import com.ats.framework.model.pojo.InformacaoDownload;
import com.ats.framework.util.ListaMensagens;

/**
 * Padrão de serviço de geração de arquivo fiscal do Spedy.
 * 
 * @param <Filtro> Objeto filtro dos dados.
 */
public interface GeraArquivoFiscalFacade<Filtro extends ArquivoFiscalFilter> {

	/**
	 * Gera o arquivo fiscal com os dados pesquisados no banco de acordo com o filtro informado.
	 * @param filtro dados informados pelo usuário a serem filtrados da base de dados.
	 * @param mensagens mensagens da geração, a serem exibidas ao usuário.
	 * @return Objeto contendo informações do arquivo gerado para download.
	 */
	InformacaoDownload geraArquivoFiscal(Filtro filtro, ListaMensagens mensagens);
}
