package com.ats.framework.util;

import com.ats.framework.exception.RuntimeIOException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Utilitários de URL.
 */
public class URLUtil {

	private URLUtil() {
	}

	/**
	 * Codifica o texto (UTF-8) para uso numa URL ou num cabeçalho (filename*=UTF-8''...): os espaços
	 * viram %20.
	 */
	public static String encodeUrl(String texto) {
		try {
			return URLEncoder.encode(texto, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeIOException("Erro ao montar a URL", e);
		}
	}
}
