package com.ats.arquivofiscal.model.pojo.auxiliar;

import java.io.Serializable;

/**
 * Classe base para a cada uma das linhas do arquivo fiscal. Contém os campos que devem estar contidos por padrão.
 * 
 * @param <TipoRegistro> Tipo do registro.
 */
public interface RegistroArquivoFiscal<TipoRegistro> extends Serializable, Comparable<Object>{
	
	/**
	 * @return Tipo do registro do layout do arquivo fiscal.
	 */
	TipoRegistro tipoRegistro();
}
