package com.ats.jnfe.applet.server.impl;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Situação de uma tarefa de NF-e, consultada pelo applet através do serviço REST.
 */
@XmlRootElement
public class NFeTaskStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Etapas da tarefa: processando no servidor, finalizada, e os retornos que o applet informa.
	 */
	public enum Status {
		PROCESSANDO, FINALIZADO, RETORNO_OK, RETORNO_ERRO, RETORNO_ERRO_COMUNICACAO
	}

	private long taskId;
	private Status status;
	private int codigoRetorno;

	public long getTaskId() {
		return taskId;
	}

	public void setTaskId(final long taskId) {
		this.taskId = taskId;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(final Status status) {
		this.status = status;
	}

	public int getCodigoRetorno() {
		return codigoRetorno;
	}

	public void setCodigoRetorno(final int codigoRetorno) {
		this.codigoRetorno = codigoRetorno;
	}
}
