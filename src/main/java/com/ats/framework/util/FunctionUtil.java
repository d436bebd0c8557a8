package com.ats.framework.util;

import com.google.common.base.Predicate;
import com.google.common.base.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Métodos utilitários para operações 
 * elementares em funções (e não métodos).
 *
 */
public class FunctionUtil {

	private static final Logger logger = 
		LoggerFactory.getLogger(FunctionUtil.class);
	
	private FunctionUtil() {
		// Evita a instanciação
	}
	
	/**
	 * Tenta executar a função uma quantidade máxima de vezes, quando a condição
	 * for atendida, encerra de imediato o método. Se a condição não for atendida
	 * em nenhuma tentativa, retorna o resultado da última tentativa.
	 *
	 * @param acao A ação.
	 * @param validacao A condição de aceite o retorno da função.
	 * @param maximoTentativas A quantidade máxima de tentativas.
	 * @param intervaloSegundos O intervalo de tempo entre as tentativas, em segundos.
	 * @return O retorno da última execução da ação.
	 */
	public static <T> T tentaMultiplasVezes(
			final Supplier<T> acao, final Predicate<T> validacao, 
			final int maximoTentativas, final int intervaloSegundos) {
		
		// Guarda
		T retorno = null;
		
		// Loop
		final int ultimaTentativa = maximoTentativas - 1;
		// With zero or a negative maximum the action is never called and null is returned. Waits
		// happen only between attempts: 3 attempts at 2 s sleep 4 s at most.
		for (int i = 0; i < maximoTentativas; i++) {
			
			// Início da tentativa
			logger.debug("Tentativa nº {}", i + 1);
			
			// Excuta a função
			retorno = acao.get();
			
			// Valida o retorno
			if (validacao.apply(retorno)) {
				logger.debug("Execução bem sucedida.");
				return retorno;
			}
			
			// Aguarda
			// Pula a última tentativa
			if (i == ultimaTentativa) 
				continue;
			
			// Espera e tenta mais uma vez
			aguardaSegundos(intervaloSegundos);
		}
		
		logger.debug("Execução falhou.");
		return retorno;
	}

	/**
	 * Congela o processamento por um determinado tempo.
	 *
	 * @param segundos Os segundos.
	 */
	public static void aguardaSegundos(final int segundos) {
		try {
			logger.trace("Aguardando {} segundos...", segundos);
			// The product is int arithmetic; more than 2,147,483 seconds overflows, and a negative
			// result makes sleep throw IllegalArgumentException.
			Thread.sleep(segundos * 1000);
		} catch (InterruptedException e) {
			// Interruption is logged and swallowed; the caller carries on and the thread's
			// interrupt status stays cleared.
			logger.warn("Pausa interrompida.", e);
		}
	}
}
