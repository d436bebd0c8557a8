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
	 * @param nomeArquivo
	 *            o nome deste arquivo
	 * @param mime
	 *            o tipo MIME do arquivo
	 * @param callback
	 *            escreve o conteúdo do arquivo
	 * @return a informação do download
	 */
	public InformacaoDownload geraDownloadTemporario(String nomeArquivo,
			String mime, OutputCallback callback);
}
