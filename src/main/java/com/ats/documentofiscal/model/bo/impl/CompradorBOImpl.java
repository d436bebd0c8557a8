/*
 * Validates a buyer by collecting the messages from the inherited person validation and from the
 * e-mail sending configuration check into one ListaMensagens, then handing that list to
 * ValidationUtil.trataMensagens so problems from both sources are reported together. The
 * configuration service comes in through its setter, and valida needs it set because the getter
 * throws ConfigurationException while it is null.
 */
package com.ats.documentofiscal.model.bo.impl;

import com.ats.basico.model.bo.impl.PessoaBOImpl;
import com.ats.basico.model.pojo.ConfigEnvioEmail;
import com.ats.basico.model.service.ConfigEnvioEmailService;
import com.ats.documentofiscal.model.bo.CompradorBO;
import com.ats.documentofiscal.model.pojo.Comprador;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationUtil;

public class CompradorBOImpl<Pojo extends Comprador> extends PessoaBOImpl<Pojo> implements CompradorBO<Pojo> {

	private static final long serialVersionUID = 6755607600248446871L;

	private ConfigEnvioEmailService<ConfigEnvioEmail> configEnvioEmailService;

	@Override
	public boolean valida(Pojo pojo) {

		ListaMensagens msg = new ListaMensagens();

		// Catching here lets the e-mail configuration still be checked when the inherited
		// validation fails, so the user sees both groups of messages at once.
		try {
			super.valida(pojo);
		} catch (ValidationException e) {
			msg.adicionarLista(e.getMensagens());
		}

		try {
			this.getConfigEnvioEmailService().valida(pojo.getConfigEnvioEmail());
		} catch (ValidationException e) {
			msg.adicionarLista(e.getMensagens());
		}
		
		ValidationUtil.trataMensagens(msg);

		// Reached only when trataMensagens returns normally, so the result is always true.
		return true;
	}

	/**
	 * @return the configEnvioEmailService
	 */
	public ConfigEnvioEmailService<ConfigEnvioEmail> getConfigEnvioEmailService() {
		// Fails fast with a configuration error instead of a NullPointerException later in valida.
		if (this.configEnvioEmailService == null) {
			throw new ConfigurationException("Serviço de configuração de e-mail não informado.");
		}
		return this.configEnvioEmailService;
	}

	/**
	 * @param configEnvioEmailService the configEnvioEmailService to set
	 */
	public void setConfigEnvioEmailService(ConfigEnvioEmailService<ConfigEnvioEmail> configEnvioEmailService) {
		this.configEnvioEmailService = configEnvioEmailService;
	}

}
