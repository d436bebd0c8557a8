/*
 * Produces sequential numbers kept as a Long parameter through a ParametroBO, under the key
 * identificador plus ".gen". Each call reads the stored value and takes it when it is larger than
 * the cached one. It then returns that number and writes back the number plus one, so the
 * parameter holds the next number to issue.
 */
package com.ats.framework.service.sequence.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.ParametroBO;
import com.ats.framework.model.pojo.impl.Parametro;
import com.ats.framework.service.sequence.GeradorNumerico;

import org.apache.log4j.Logger;

/**
 * Gerador sequencial numérico por parâmetro.
 * 
 */
public class GeradorNumericoParametro implements GeradorNumerico {
	private static final Logger logger = Logger.getLogger(GeradorNumericoParametro.class);
	private static String SUFIXO = ".gen";
	private ParametroBO<Parametro> parametroBO;
	private String identificador;
	private Long proximo;

	public GeradorNumericoParametro() {
		super();
	}

	@Override
	public Long proximo() {
		// Locks on this instance so two threads using the same generator don't read the same
		// stored value.
		synchronized (this) {
			Long valor = getParametroBO().getParametroLong(getChave());
			// With the parameter at 5 and the cache at 4, proximo becomes 5, the parameter is set
			// to 6 and 5 is returned.
			if (valor != null && valor > 0 && (proximo == null || proximo < valor))
				proximo = valor;
			// A missing or non-positive parameter with no cached value starts the count at 1,
			// storing 2.
			if (proximo == null || proximo <= 0) {
				logger.debug("Inicializando gerador para " + getIdentificador());
				proximo = 1l;
			}
			getParametroBO().setParametro(getChave(), Long.valueOf(proximo.longValue() + 1L));
			logger.debug("Número gerado para " + getIdentificador() + ": " + proximo);
			return proximo;
		}

	}

	protected String getChave() {
		return getIdentificador() + SUFIXO;
	}

	public ParametroBO<Parametro> getParametroBO() {
		if (parametroBO == null)
			throw new ConfigurationException("BO de parâmetros não configurado.");
		return parametroBO;
	}

	public void setParametroBO(ParametroBO<Parametro> parametroBO) {
		this.parametroBO = parametroBO;
	}

	public String getIdentificador() {
		if (identificador == null)
			throw new ConfigurationException("Identificador não informado.");
		return identificador;
	}

	public void setIdentificador(String identificador) {
		this.identificador = identificador;
	}

}
