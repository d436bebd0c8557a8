package com.ats.senha.pojo.enumeration;

import com.ats.framework.util.EnumUtil;

import java.util.Map;

/**
 * Sistemas habilitados pela senha de licenciamento. Cada sistema é identificado na senha pela sua
 * sigla de três letras; porSigla faz a busca reversa.
 */
public enum TipoSistema {

	JAVA_ERP("JER"),
	JAVA_BUSINESS("JBU"),
	JAVA_LITE("JLT"),
	JAVA_START("JST"),
	JAVA_TELEFONIA("JTF"),
	JAVA_EMISSORNF("JEN"),
	JAVA_CENTRO_DISTRIBUICAO("JCD"),
	JAVA_OS("JOS"),
	JAVA_REPRESENTACAO("JRP"),
	CONCILIACAO_CARTAO_CREDITO("CCC"),
	ECF("ECF");

	private static final Map<String, TipoSistema> POR_SIGLA = EnumUtil.criaLookupReverso(TipoSistema.class, "sigla");

	private final String sigla;
	private final TipoSistema sinonimo;

	private TipoSistema(String sigla) {
		this(sigla, null);
	}

	private TipoSistema(String sigla, TipoSistema sinonimo) {
		this.sigla = sigla;
		this.sinonimo = sinonimo;
	}

	public String getSigla() {
		return sigla;
	}

	/**
	 * Outro sistema da senha que vale por este, ou null.
	 */
	public TipoSistema getSinonimo() {
		return sinonimo;
	}

	/**
	 * Returns null for an unknown sigla.
	 */
	public static TipoSistema porSigla(String sigla) {
		return POR_SIGLA.get(sigla);
	}
}
