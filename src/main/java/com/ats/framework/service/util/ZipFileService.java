package com.ats.framework.service.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public interface ZipFileService {

	/**
	 * Gera um arquivo ZIP contendo um único arquivo.
	 * 
	 * @param nomeArquivo
	 *            o nome do arquivo original dentro do ZIP
	 * @param comentario
	 *            o comentário do arquivo ZIP gerado
	 * @param entrada
	 *            o conteúdo do arquivo
	 * @param arquivoZip
	 *            a saída do arquivo ZIP
	 */
	public void geraZipArquivoUnico(String nomeArquivo, String comentario, InputStream entrada, OutputStream arquivoZip);
	
	/**
	 * This takes no names and no output stream and returns nothing, so the archive's destination
	 * lies with the implementation.
	 */
	public void geraZipArquivoMultiplo(List<ByteArrayOutputStream> convertidos);
}
