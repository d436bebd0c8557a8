/*
 * Creates a temporary user for a SOAP request. The text parameters are trimmed, then all four
 * values go through ValidationDSL, and only then is the user business object asked to generate the
 * user. The business object is injected by name, and its getter raises a configuration error if it
 * was never set, so that check runs after validation.
 */
package com.ats.framework.facade.acesso.webservice.impl;

import com.ats.financeiro.model.pojo.auxiliar.RetornoUsuarioTemporario;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.acesso.webservice.UsuarioTemporarioWebserviceFacade;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;

import java.util.Date;

import javax.annotation.Resource;
import javax.faces.validator.ValidatorException;
import javax.jws.WebService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@WebService(endpointInterface = "com.ats.framework.facade.acesso.webservice.UsuarioTemporarioWebserviceFacade")
public class UsuarioTemporarioWebserviceFacadeImpl implements UsuarioTemporarioWebserviceFacade {
	private static final Logger logger = LoggerFactory.getLogger(UsuarioTemporarioWebserviceFacadeImpl.class);
	private UsuarioBO<Usuario> usuarioBO;

	/* (non-Javadoc)
	 * @see com.ats.framework.facade.acesso.webservice.UsuarioTemporarioWebserviceFacade#criaUsuarioTemporario(java.lang.String, java.lang.String, java.util.Date, java.lang.String)
	 */
	@Override
	public RetornoUsuarioTemporario criaUsuarioTemporario(String nomeUsuarioSAC, String motivo, Date dataHoraAtual, String hash) throws ValidatorException {
		if (logger.isInfoEnabled())
			logger.info("Entrando em criaUsuarioTemporario({}, {}, {}, {})", nomeUsuarioSAC, motivo, dataHoraAtual, hash);
		// Trimming comes before validation, so the validator and the business object both get the
		// trimmed text, and a value made only of spaces is judged in its trimmed form.
		nomeUsuarioSAC = StringUtil.aplicarTrim(nomeUsuarioSAC);
		motivo = StringUtil.aplicarTrim(motivo);
		hash = StringUtil.aplicarTrim(hash);
		(new ValidationDSL())
			.naoVazio("Nome do usuário do SAC", nomeUsuarioSAC)
			.naoVazio("Motivo", motivo)
			.naoNulo("Data/Hora", dataHoraAtual)
			.naoVazio("Hash", hash)
			.valida()
		;
		// Reached only when valida() did not throw; the RetornoUsuarioTemporario from the business
		// object is returned as is.
		return getUsuarioBO().geraUsuarioTemporario(nomeUsuarioSAC, motivo, dataHoraAtual, hash);
	}

	public UsuarioBO<Usuario> getUsuarioBO() {
		if (usuarioBO == null) {
			throw new ConfigurationException("BO de usuário não informado.");
		}
		return usuarioBO;
	}

	@Resource(name = "usuarioBO")
	public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
		this.usuarioBO = usuarioBO;
	}
}
