package com.ats.efd.facade;

import com.ats.arquivofiscal.facade.GeraArquivoFiscalFacade;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;
import com.ats.framework.util.ListaMensagens;

import java.io.Writer;

/**
 * Facade for SPED generation. Besides the download-based generation, it can stream the file into a
 * caller-supplied Writer.
 */
public interface GeracaoSpedFacade extends GeraArquivoFiscalFacade<ArquivoEFDFilter> {

	/**
	 * Gera o arquivo do SPED e o grava diretamente no canal informado.
	 * @param filtro Os dados do filtro informados pelo usuário.
	 * @param mensagens Uma lista que pode ser usada para saber se houve erros durante a geração.
	 * @param saida O local onde será gravado o conteúdo do arquivo.
	 */
	void geraSPED(ArquivoEFDFilter filtro, ListaMensagens mensagens, Writer saida);

}
