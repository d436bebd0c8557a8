/*
 * Base for background note tasks. run() requires a positive id, binds the stored request
 * attributes, tenant and conversation id to the running thread, calls the subclass's executa, logs
 * any exception instead of propagating it, and always calls finaliza. The setters must be called
 * before the task is run.
 */
package com.ats.jnfe.applet.server.impl;

import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.util.scope.ConversationContextUtil;

import java.security.InvalidParameterException;
import java.text.MessageFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

public abstract class NFeTask implements Runnable {

	private static final Logger logger = LoggerFactory.getLogger(NFeTask.class);
	private long taskId;
	private String tenantId;
	private String conversationContextId;
	/**
	 * Never set by this class; callers mark it, while running is set only by run().
	 */
	private boolean started;
	private boolean running;
	private RequestAttributes requestAttrs;
	
	@Override
	public void run() {
		// Checked before the try, so a missing id propagates to the caller and finaliza is not
		// called.
		if(getTaskId() <= 0) {
			throw new InvalidParameterException("ID da tarefa não foi definido.");
		}
		
		try {
			running = true;
			// The true flag makes the attributes inheritable, so threads started by executa also
			// see them.
			RequestContextHolder.setRequestAttributes(getRequestAttrs(), true);
			TenantUtil.setTenantId(getTenantId());
			ConversationContextUtil.setConversationContextId(getConversationContextId());
			executa();
		} catch (Exception e) {
			// Only Exception is caught here; Errors, and anything thrown by finaliza, still leave
			// run().
			logger.error(new StringBuilder("Erro durante a execução da tarefa ").append(this).toString(), e);
		} finally {
			// running is cleared before finaliza, so finaliza already sees the task as stopped.
			running = false;
			finaliza();
		}
	}

	public long getTaskId() {
		return taskId;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

	public boolean isRunning() {
		return running;
	}

	public boolean isStarted() { 
		return started;
	}

	public void setStarted(boolean started) {
		this.started = started;
	}

	public RequestAttributes getRequestAttrs() {
		return requestAttrs;
	}

	public void setRequestAttrs(RequestAttributes requestAttrs) {
		this.requestAttrs = requestAttrs;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getConversationContextId() {
		return conversationContextId;
	}

	public void setConversationContextId(String conversationContextId) {
		this.conversationContextId = conversationContextId;
	}
	
	@Override
	public String toString() {
		return MessageFormat.format("Tarefa NFe {0} do inquilino {1}", getTaskId(), getTenantId());
	}
	
	/** executa o processamento da tarefa. */
	protected abstract void executa();

	/** finaliza o processamento da tarefa, seja com sucesso ou com falha. */
	protected abstract void finaliza();

}
