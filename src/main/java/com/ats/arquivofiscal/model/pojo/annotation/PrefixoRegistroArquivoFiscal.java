package com.ats.arquivofiscal.model.pojo.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Anotação para definição do prefixo dos registros do arquivo fiscal.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PrefixoRegistroArquivoFiscal {

	/**
	 * @return Um texto formado pela combinação do tipo da linha do arquivo fiscal e o tipo do layout.
	 */
	String value();
}
