package com.ats.arquivofiscal.service;

import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;

/**
 * Padrão de serviço para a definição do conteúdo de um arquivo fiscal.
 * Serviço para geração de uma linha do conteúdo do arquivo fiscal, preenchendo e validando todos os campos do mesmo.
 *  
 * @param <Registro> Modelo da linha do arquivo fiscal, a qual possui todos os campos existentes no arquivo a ser gerado pelo Spedy.
 */
public interface RegistroArquivoFiscalService<Registro extends RegistroArquivoFiscal<?>> {

	/**
	 * Converte o objeto em um texto com padrão definido de acordo com as anotações no próprio objeto.
	 * @param registro Registro que deve ser parseado em String, de acordo com as anotações informadas.
	 * @return Texto padronizado de acordo com a definição do arquivo fiscal, conforme orientações do Governo, se existirem.
	 */
	String toString(Registro registro);
	
	/**
	 * Converte o objeto em um texto com padrão definido de acordo com as anotações no próprio objeto.
	 * Deve informar sempre a versão do layout que deve ser utilizada, caso existam diversos layouts para o mesmo tipo de arquivo (como o caso do SPED Fiscal, por exemplo).
	 * @param registro Registro que deve ser parseado em String, de acordo com as anotações informadas.
	 * @param versaoLayout Versão do layout que será utilizado pelo arquivo fiscal.
	 * @return Texto padronizado de acordo com a definição do arquivo fiscal, conforme orientações do Governo, se existirem.
	 */
	String toString(Registro registro, int versaoLayout);
}
