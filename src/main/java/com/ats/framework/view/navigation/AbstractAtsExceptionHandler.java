package com.ats.framework.view.navigation;

import com.ats.framework.exception.ValidationException;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.util.ViewUtil;

import java.util.Iterator;

import javax.faces.FacesException;
import javax.faces.context.ExceptionHandler;
import javax.faces.context.ExceptionHandlerWrapper;
import javax.faces.context.FacesContext;
import javax.faces.event.ExceptionQueuedEvent;
import javax.faces.event.ExceptionQueuedEventContext;
import javax.faces.event.PhaseId;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manuseador de exceções. Capaz de tratar os erros ao
 * processar o JSF, redirecionando para a view de erro
 * correspondente à exceção.
 */
public abstract class AbstractAtsExceptionHandler extends ExceptionHandlerWrapper {
	private static final Logger logger = LoggerFactory.getLogger(AbstractAtsExceptionHandler.class);
	private ExceptionHandler wrapped;

	/**
	 * Construtor do manuseador de exceções.
	 * 
	 * @param exception o manuseador de exceções a ser envolvido
	 */
	AbstractAtsExceptionHandler(ExceptionHandler exception) {
		wrapped = exception;
	}

	@Override
	public ExceptionHandler getWrapped() {
		return wrapped;
	}

	/**
	 * Each queued exception that the subclass maps to a view replaces the view root. Events
	 * without a view stay queued for the wrapped handler.
	 */
	@Override
	public void handle() throws FacesException {
		for (Iterator<ExceptionQueuedEvent> it = getUnhandledExceptionQueuedEvents().iterator(); it.hasNext();) {
			ExceptionQueuedEvent event = it.next();
			ExceptionQueuedEventContext context = (ExceptionQueuedEventContext) event.getSource();
			Throwable e = context.getException();

			logger.warn("O JSF retornou um erro.", e);

			FacesContext ctx = FacesContext.getCurrentInstance();
			String viewIdExcecao = viewIdExcecao(e);
			ValidationException validacao = validacao(e);

			if (!NullUtil.isEmpty(viewIdExcecao)) {
				try {
					logger.error("Ocorreu um erro. O usuário será redirecionado para " + viewIdExcecao, e);

					ctx.setViewRoot(ctx.getApplication().getViewHandler().createView(ctx, viewIdExcecao));
					// Full rendering makes an Ajax request redraw the whole page with the error
					// view, not just its partial targets.
					ctx.getPartialViewContext().setRenderAll(true);
					ctx.renderResponse();
				} finally {
					// The event leaves the queue even when creating the view throws, so the
					// wrapped handler never sees it twice.
					it.remove();
				}
			} else if (validacao != null && ctx.getCurrentPhaseId() != PhaseId.RENDER_RESPONSE) {
				// a rule of a facade that a command of the view calls: its message on the same page
				ViewUtil.getValueBinding("#{messageService}", MessageService.class).exception(validacao);
				ctx.renderResponse();
				it.remove();
			}
		}

		// Runs after the loop, so only unmapped events remain for the wrapped handler.
		getWrapped().handle();
	}
	
	private static ValidationException validacao(Throwable e) {
		for (Throwable causa = e; causa != null; causa = causa.getCause()) {
			if (causa instanceof ValidationException) {
				return (ValidationException) causa;
			}
		}
		return null;
	}

	/**
	 * Através de uma exceção, este método calcula qual deve
	 * ser a página JSF de destino para a execução prosseguir.
	 *
	 * @param e uma exceção lançada
	 * 
	 * @return o id da view de destino, ou vazio se a exceção não deve ser tratada aqui
	 */
	protected abstract String viewIdExcecao(Throwable e);
}
