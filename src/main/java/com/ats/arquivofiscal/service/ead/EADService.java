package com.ats.arquivofiscal.service.ead;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Servi&ccedil;o de gera&ccedil;&atilde;o da assinatura EAD.
 *
 */
public interface EADService {

	/**
	 * Copia os dados de entrada para a sa&iacute;da e acrescenta a assinatura no m&eacute;todo EAD.
	 *
	 * @param entrada dados de entrada
	 * @param saida dados de saída
	 */
	public abstract void assina(InputStream entrada, OutputStream saida);

}
