/*
 * Acts as one link in a chain of command sources. For each accepted message it requires a positive
 * transaction id, asks the task manager to dispatch the task for that id, and then passes the
 * message to the next source. Both collaborators must be set, or their getters throw
 * ConfigurationException.
 */
package com.ats.jnfe.applet.server.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.jnfe.applet.protocol.ComandoNFeSource;
import com.ats.jnfe.applet.protocol.command.AbstractNFeMensagem;
import com.ats.jnfe.applet.server.NFeTaskManager;

import java.security.InvalidParameterException;

import javax.annotation.Resource;

public class TarefaComandoNFeSourceImpl implements ComandoNFeSource {

	private NFeTaskManager nFeTaskManager;
	private ComandoNFeSource target;
	
	@Override
	public AbstractNFeMensagem aceitaComando(AbstractNFeMensagem retorno) {
		if(retorno.getTransacao() <= 0) {
			throw new InvalidParameterException("ID da transação não informado.");
		}
		// Dispatching happens before forwarding, so if it throws, the message never reaches the
		// target.
		getnFeTaskManager().disparaTarefa(retorno.getTransacao());
		return getTarget().aceitaComando(retorno);
	}

	public NFeTaskManager getnFeTaskManager() {
		if(nFeTaskManager == null) {
			throw new ConfigurationException("NFeTaskManager não informado.");
		}
		return nFeTaskManager;
	}

	@Resource(name="nfeTaskManager")
	public void setnFeTaskManager(NFeTaskManager nFeTaskManager) {
		this.nFeTaskManager = nFeTaskManager;
	}

	public ComandoNFeSource getTarget() {
		if(target == null) {
			throw new ConfigurationException("Próximo da cadeia de comando não informado.");
		}
		return target;
	}

	public void setTarget(ComandoNFeSource target) {
		this.target = target;
	}

}
