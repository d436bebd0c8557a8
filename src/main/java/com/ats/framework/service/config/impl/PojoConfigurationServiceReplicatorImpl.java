package com.ats.framework.service.config.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.service.config.PojoConfigurationService;
import com.ats.framework.util.NullUtil;

import java.net.ConnectException;
import java.util.List;

import javax.xml.ws.WebServiceException;

/**
 * Classe de admnistração de configuração que contém um serviço primário de acesso aos dados do objeto de configuração 
 * e alguns serviços secundários que espelham os dados do primário.
 * Usada em situações de redundância.
 * 
 */
public class PojoConfigurationServiceReplicatorImpl<Pojo> implements PojoConfigurationService<Pojo> {
	 
	private static final long serialVersionUID = 4904550011777623234L;

	/** Serviço de configuração primário */
	private PojoConfigurationService<Pojo> primario;

	/** Serviços de configuração secundário */
	private List<PojoConfigurationService<Pojo>> secundarios;

	/**
	 * Reads come only from the primary. Secondaries are never consulted here.
	 */
	@Override
	public Pojo getAsPojo() {
		try {
			return getPrimario().getAsPojo();
		}
		catch (final WebServiceException e) {
			throw converteException(e);
		}

	}

	@Override
	public void setAsPojo(Pojo pojo) {
		try {
			// Grava no primário e volta os dados
			getPrimario().setAsPojo(pojo);
			// Reread so the secondaries receive what the primary actually stored, which may differ
			// from the argument.
			pojo = getPrimario().getAsPojo();
			
			// Grava nos serviços secundários
			for (final PojoConfigurationService<Pojo> serv : getSecundarios()) {
				 serv.setAsPojo(pojo);
			}
		}
		catch (final WebServiceException e) {
			throw converteException(e);
		}
	}

	/**
	 * Only a connection failure becomes a ValidationException. Any other WebServiceException is
	 * rethrown unchanged.
	 */
	private RuntimeException converteException(final WebServiceException e) {
		RuntimeException ex = e;
		if(e.getCause() instanceof ConnectException) {
			ex = new ValidationException("Erro ao conectar ao servidor remoto.", e);
		}
		return ex;
	}

	public PojoConfigurationService<Pojo> getPrimario() {
		if(primario == null) {
			throw new ConfigurationException("Serviço primário não informado.");
		}
		return primario;
	}

	public void setPrimario(final PojoConfigurationService<Pojo> primario) {
		this.primario = primario;
	}

	public List<PojoConfigurationService<Pojo>> getSecundarios() {
		if(NullUtil.isEmpty(secundarios)) {
			throw new ConfigurationException("Serviços secundários não informados.");
		}
		return secundarios;
	}

	public void setSecundarios(final List<PojoConfigurationService<Pojo>> secundarios) {
		this.secundarios = secundarios;
	}
}
