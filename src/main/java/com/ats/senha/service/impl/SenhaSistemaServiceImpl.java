/*
 * Resolves SenhaSistema values either by parsing text directly or by asking a remote registration
 * service for a CNPJ and parsing the password it sends back. Both paths end in the injected
 * SenhaSistemaParser. Both collaborators are set through setters and read through getters that
 * throw InvalidParameterException while unset, so the parser and webservice must be set before
 * parse or buscaCnpj is called.
 */
package com.ats.senha.service.impl;

import com.ats.senha.pojo.auxiliar.SenhaSistema;
import com.ats.senha.service.SenhaSistemaParser;
import com.ats.senha.service.SenhaSistemaService;
import com.ats.senha.webservice.service.IRegistro;
import com.ats.senha.webservice.tipo.TClassInformacoesEmpresa;
import com.ats.senha.webservice.tipo.TpRetornoWS;

import java.rmi.RemoteException;
import java.security.InvalidParameterException;

public class SenhaSistemaServiceImpl implements SenhaSistemaService {

	private SenhaSistemaParser parser;
	private IRegistro webservice;

	@Override
	public SenhaSistema parse(String textoSenha) {
		return getParser().parse(textoSenha);
	}

	/**
	 * Busca uma senha por CNPJ
	 */
	@Override
	public SenhaSistema buscaCnpj(String cnpj) {
		// Null, empty or whitespace-only CNPJ is rejected before any remote call is made.
		if (cnpj == null || cnpj.trim().isEmpty()) {
			throw new InvalidParameterException("CNPJ não informado.");
		}

		// The request carries only the CNPJ; no other field of the request object is filled.
		TClassInformacoesEmpresa info = new TClassInformacoesEmpresa();
		info.setCPFCNPJ(cnpj);

		try {
			TClassInformacoesEmpresa retorno = getWebservice().FRegistrar(info);

			// A null reply or any status other than trENCONTRADO yields null rather than an
			// exception, so callers must handle null.
			if (retorno == null || retorno.getRetornoWS() != TpRetornoWS.trENCONTRADO) {
				return null;
			}

			return this.parse(retorno.getSenha());
		} catch (RemoteException e) {
			// The checked remote failure is rethrown unchecked, so it is not declared on the
			// interface method.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Fails fast with a clear message instead of a NullPointerException when no parser was
	 * injected.
	 */
	public SenhaSistemaParser getParser() {
		if (parser == null) {
			throw new InvalidParameterException("Parser não informado.");
		}
		return parser;
	}

	public void setParser(SenhaSistemaParser parser) {
		this.parser = parser;
	}

	public IRegistro getWebservice() {
		if (webservice == null) {
			throw new InvalidParameterException("Webservice não informado.");
		}
		return webservice;
	}

	public void setWebservice(IRegistro webservice) {
		this.webservice = webservice;
	}

}
