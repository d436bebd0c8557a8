package com.ats.framework.view.navigation;

import com.ats.framework.exception.InquilinoNaoConfiguradoException;

import javax.faces.application.ViewExpiredException;
import javax.faces.context.ExceptionHandler;
import javax.faces.context.ExceptionHandlerFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fábrica de manuseadores de exceção do JSF para lidar com «erros
 * comuns» no próprio processamento do framework, caso de view
 * expirada ou inquilino não informado.
 */
public class AtsExceptionHandlerFactory extends ExceptionHandlerFactory {
	private static final Logger logger = LoggerFactory.getLogger(AtsExceptionHandlerFactory.class);
	private ExceptionHandlerFactory parent;

	/**
	 * Construtor da fábrica de manuseadores de exceção.
	 * 
	 * @param parent a fábrica de origem que está sendo envolvida ({@see ExceptionHandlerFactory})
	 */
	public AtsExceptionHandlerFactory(ExceptionHandlerFactory parent) {
		this.parent = parent;
	}

	/**
	 * Each call builds a new handler around the parent's current handler.
	 */
	@Override
	public ExceptionHandler getExceptionHandler() {
		return new AtsExceptionHandler(parent.getExceptionHandler());
	}

	/**
	 * Manuseador de erros do JSF com tolerância a sessões inválidas.
	 */
	private static class AtsExceptionHandler extends AbstractAtsExceptionHandler {
		/**
		 * Construtor de um manuseador de erros do JSF.
		 * 
		 * @param exception o manuseador de erros pai, a ser envolvido
		 */
		private AtsExceptionHandler(ExceptionHandler exception) {
			super(exception);
		}

		@Override
		protected String viewIdExcecao(Throwable e) {
			if (e instanceof ViewExpiredException) {
				logger.debug("A view expirou. O usuário será redirecionado para a página de login.");
				return "/principais/erroVisaoExpirou.ats";
			} else if (e instanceof InquilinoNaoConfiguradoException || e.getCause() instanceof InquilinoNaoConfiguradoException) {
				logger.debug("O inquilino não foi informado. O usuário será redirecionado para a página de erro.");
				return "/principais/erroInquilino.ats";
			}

			// Null means this handler does not redirect, and the event is left to the wrapped
			// handler.
			return null;
		}
	}
}
