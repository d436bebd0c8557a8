package com.ats.framework.util;

import com.ats.framework.exception.ConfigurationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Encapsulador responsável por 
 * efetuar o log de exceptions do 
 * método {@link #initialize()}.
 * 
 */
public class Initializer implements Initializable {
	
	/** Gerador de log. */
	private static final Logger logger = 
		LoggerFactory.getLogger(Initializer.class);
	
	/** O alvo do encapsulamento. */
	private Initializable target;
	
	/**
	 * Cria um iniciador que audita o processo.
	 */
	public Initializer() {
		super();
	}

	/* (non-Javadoc)
	 * @see com.ats.framework.util.Initializable#initialize()
	 */
	public void initialize() {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em initialize()");
		}
		
		// Chama
		try {
			// getTarget throws ConfigurationException when no target was set; being a
			// RuntimeException, it is also logged and rethrown below.
			getTarget().initialize();
		} catch (RuntimeException e) {
			// Loga também a exceção SQL encadeada
			LogUtil.logNextSQLException(logger, "Erro ao inicializar o bean: {}", e);
			// Rethrown unchanged so callers see the original exception; only logging is added.
			throw e;
		}
	}

	/**
	 * Obtem o alvo a ser encapsulado.
	 *
	 * @return O alvo.
	 */
	public Initializable getTarget() {
		// Guarded return
		if (target == null)
			throw new ConfigurationException("Alvo não definido.");
		
		return target;
	}

	/**
	 * Define o alvo a ser encapsulado.
	 *
	 * @param target O alvo.
	 */
	public void setTarget(Initializable target) {
		this.target = target;
	}
}
