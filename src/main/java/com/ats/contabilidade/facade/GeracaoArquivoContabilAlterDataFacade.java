package com.ats.contabilidade.facade;

import com.ats.arquivofiscal.facade.GeraArquivoFiscalFacade;
import com.ats.contabilidade.model.pojo.filter.ArquivoContabilAlterDataFilter;
import com.ats.framework.util.ListaMensagens;

import java.io.Writer;

/**
 * Gerador de arquivo contábil no formato do Alterdata Contábil.
 * 
 */
public interface GeracaoArquivoContabilAlterDataFacade extends GeraArquivoFiscalFacade<ArquivoContabilAlterDataFilter> {

	/**
	 * Gera o arquivo contábil.
	 * 
	 * @param filtro
	 *            Filtro de geração do contábil.
	 * @param mensagens
	 *            Mensagens da geração do arquivo.
	 * @param saida
	 *            Saída do arquivo gerado.
	 */
	void geraArquivoContabilAlterData(ArquivoContabilAlterDataFilter filtro, ListaMensagens mensagens, Writer saida);

}
