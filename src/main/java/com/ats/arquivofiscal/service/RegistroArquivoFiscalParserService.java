package com.ats.arquivofiscal.service;

import com.ats.arquivofiscal.model.filter.ArquivoFiscalFilter;
import com.ats.arquivofiscal.model.pojo.auxiliar.AbstractConteudoArquivoFiscal;
import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;

import java.io.Reader;

/**
 * Informações de primeiras implementações para configuração de arquivos fiscais.
 */
public interface RegistroArquivoFiscalParserService<Registro extends RegistroArquivoFiscal<?>, Conteudo extends AbstractConteudoArquivoFiscal<? extends ArquivoFiscalFilter, ? extends RegistroArquivoFiscal<?>>> {
	
	/**
	 * Efetua o parser do registro e retorna um registro do arquivo fiscal.
	 * @param registro Texto a ser convertido em registro do arquivo.
	 * @return Texto convertido no devido registro do arquivo fiscal.
	 */
	Registro parse(String registro);
	
	/**
	 * Efetua o parser do texto e retorna o conteúdo do arquivo fiscal.
	 * @param reader Texto a ser convertido no conteúdo do arquivo, a partir de um Reader.
	 * @return Texto convertido no devido conteúdo do arquivo fiscal.
	 */
	Conteudo parse(Reader reader);
}
