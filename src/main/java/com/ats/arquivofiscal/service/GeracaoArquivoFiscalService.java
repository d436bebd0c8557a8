package com.ats.arquivofiscal.service;

import com.ats.arquivofiscal.model.filter.ArquivoFiscalFilter;
import com.ats.framework.util.ListaMensagens;

import java.io.File;
import java.io.Writer;

/**
 * Serviço básico da criação do arquivo, define a classe base de processamento que deve ser estendida para a geração do arquivo fiscal, a partir dos dados informados no filtro.
 * 
 * @param <Filter> Filtro dos dados informados pelo usuário, utilizados para pesquisar os dados utilizados na geração da linha do arquivo fiscal.
 */
public interface GeracaoArquivoFiscalService<Filter extends ArquivoFiscalFilter> {

	/**
	 * Cria o arquivo apenas como writer, sem salvar.
	 * @param filtro Informações preenchidas pelo usuário.
	 * @param mensagens Caso ocorra algum problema na validação dos dados do arquivo fiscal, as mensagens são retornadas para o usuário.
	 * @param writer Local de escrita do arquivo fiscal
	 */
	void geraArquivo(Filter filtro, ListaMensagens mensagens, Writer writer);
	
	/**
	 * Processa todas as regras de validação e de preenchimento do arquivo fiscal. 
	 * @param filtro Informações preenchidas pelo usuário.
	 * @param mensagens Caso ocorra algum problema na validação dos dados do arquivo fiscal, as mensagens são retornadas para o usuário.
	 * @return Arquivo gravado no sistema.
	 */
	File geraArquivo(Filter filtro, ListaMensagens mensagens);
}
