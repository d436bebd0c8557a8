/*
 * Lists card administrators. Some are linked to an operator type and to flags saying whether an
 * authorization code and a card document number are required. A reverse map keyed on the
 * tipoOperadora field lets operator types be turned back into administrators.
 */
package com.ats.financeiro.model.pojo.enumeration;

import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.framework.util.EnumUtil;

import java.util.Map;

public enum AdministradoraCartao {

	/**
	 * ELO, ELAVON, HIPERCARD and TECBAN use the no-argument constructor, so they have no operator
	 * type and neither flag. REDE requires only the authorization code.
	 */
	CIELO(TipoOperadoraCartao.CIELO, true, true), REDE(TipoOperadoraCartao.REDECARD, true, false), ELO, ELAVON, HIPERCARD, GETNET(TipoOperadoraCartao.GETNET, true, true), TECBAN, STONE(TipoOperadoraCartao.STONE, true, true);

	private final TipoOperadoraCartao tipoOperadora;
	private final boolean exigeCodigoAutorizacao;
	private final boolean exigeNumeroDocumentoCartao;

	AdministradoraCartao() {
		this(null, false, false);
	}

	AdministradoraCartao(final TipoOperadoraCartao tipo, final boolean exigeCodigoAutorizacao, final boolean exigeNumeroDocumento) {
		tipoOperadora = tipo;
		this.exigeCodigoAutorizacao = exigeCodigoAutorizacao;
		this.exigeNumeroDocumentoCartao = exigeNumeroDocumento;
	}

	public TipoOperadoraCartao getTipoOperadora() {
		return tipoOperadora;
	}

	public boolean exigeCodigoAutorizacao() {
		return exigeCodigoAutorizacao;
	}

	public boolean exigeNumeroDocumentoCartao() {
		return exigeNumeroDocumentoCartao;
	}

	/**
	 * Declared after the constants, so all values exist when the lookup is built. doTipo returns
	 * null for a type that has no entry.
	 */
	private static final Map<TipoOperadoraCartao, AdministradoraCartao> peloTipo = EnumUtil.criaLookupReverso(AdministradoraCartao.class, "tipoOperadora");

	public static AdministradoraCartao doTipo(final TipoOperadoraCartao tipo) {
		return peloTipo.get(tipo);
	}

	/**
	 * Null input gives null. Otherwise the result has the input's length, filled element by
	 * element, with null wherever doTipo finds no match.
	 */
	public static AdministradoraCartao[] converteArray(final TipoOperadoraCartao... tipos) {
		if (tipos == null) {
			return null;
		}
		final AdministradoraCartao[] retorno = new AdministradoraCartao[tipos.length];
		for (int i = 0; i < tipos.length; i++) {
			retorno[i] = doTipo(tipos[i]);
		}
		return retorno;
	}

}
