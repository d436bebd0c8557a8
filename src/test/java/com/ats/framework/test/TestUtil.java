package com.ats.framework.test;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Apoio aos testes: arquivos temporários e códigos únicos.
 */
public final class TestUtil {

	private static final Map<String, Long>	ultimosCodigos	= new HashMap<String, Long>();

	private TestUtil() {
	}

	/**
	 * Um arquivo na pasta temporária, numa subpasta com o nome da classe de teste.
	 */
	public static File arquivoTemporario(Class<?> classeTeste, String nome) {
		File pasta = new File(System.getProperty("java.io.tmpdir"), classeTeste.getName());
		pasta.mkdirs();
		return new File(pasta, nome);
	}

	/**
	 * Um código novo para o tipo informado, maior que os anteriores (parte do horário atual), para
	 * não repetir números já enviados.
	 */
	public static synchronized long geraCodigo(String tipo) {
		long codigo = System.currentTimeMillis() / 1000;
		Long ultimo = ultimosCodigos.get(tipo);
		if (ultimo != null && codigo <= ultimo) {
			codigo = ultimo + 1;
		}
		ultimosCodigos.put(tipo, codigo);
		return codigo;
	}
}
