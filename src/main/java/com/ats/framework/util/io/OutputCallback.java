package com.ats.framework.util.io;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Callback para o fornecimento de conteúdo a um {@link OutputStream}.
 * 
 */
public interface OutputCallback {

	/**
	 * Método chamado quando o {@link OutputStream} está pronto para ter o conteúdo gravado.
	 * 
	 * @param out
	 *            Stream pronto para a gravação.
	 * @throws IOException
	 *             Exceção de gravação de streams.
	 */
	public void produzConteudo(OutputStream out) throws IOException;
}
