package com.ats.framework.service.util;

import com.ats.framework.model.pojo.InformacaoDownload;
import com.ats.framework.util.io.OutputCallback;

/**
 * Um serviço que ajuda a nos abstrair da provisão de arquivos para download
 * temporário.
 * 
 * 
 */
public interface TempFileService {

	/**
	 * Cria um arquivo temporário para download.
	 * 
	 * @param prefixoNome
	 *            o prefixo do nome deste arquivo
	 * @param extensao
	 *            a extensão do arquivo
	 * @param surrogate
	 *            escreve o conteúdo do arquivo
	 * @return a informação do download
	 */
	public InformacaoDownload geraDownloadTemporario(String prefixoNome,
			String extensao, OutputCallback surrogate);
}
