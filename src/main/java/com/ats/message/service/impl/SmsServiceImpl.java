/*
 * Sends SMS through an injected webservice client. Normal sends look up the current user's Filial
 * and take its per-branch credentials from a short-lived cache, while test sends use the
 * credentials passed in. Both paths go through one private method that converts known failure
 * return codes into MensagemSmsException. Each collaborator getter throws ConfigurationException
 * if its setter was never called.
 */
package com.ats.message.service.impl;

import br.com.cyratec.action.ws.SendMessage;
import br.com.cyratec.action.ws.SendMessageReturn;

import com.ats.basico.config.ParametroPorFilialFatura;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.auxiliar.ConfiguracaoSMS;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.LogUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.message.exception.MensagemSmsException;
import com.ats.message.exception.MensagemSmsException.Tipo;
import com.ats.message.service.SmsService;
import com.google.common.base.Function;
import com.google.common.cache.CacheBuilder;
import com.ats.framework.exception.ConfigurationException;

import java.text.MessageFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmsServiceImpl implements SmsService {

	private static final Logger logger = LoggerFactory.getLogger(SmsServiceImpl.class);

	// Códigos de retorno do webservice que indicam falha no envio
	private static Map<Integer, MensagemSmsException.Tipo> ERROS = new MapBuilder()
					.put(551, Tipo.FALHA_LOGIN)
					.put(2, Tipo.SEM_CREDITOS)
					.put(3, Tipo.CELULAR_INVALIDO)
					.put(4, Tipo.MENSAGEM_INVALIDA)
					.getMap();

	/**
	 * Per-Filial credential cache, wrapped by TenantUtil.tenantAwareCache, holding at most 50
	 * entries that expire two seconds after being written, so changed parameters are picked up
	 * within about two seconds.
	 */
	private final Function<Filial, ConfiguracaoSMS> cacheConfig = TenantUtil.tenantAwareCache(
					CacheBuilder.newBuilder()
						.maximumSize(50)
						.expireAfterWrite(2, TimeUnit.SECONDS),
					new Function<Filial, ConfiguracaoSMS>() {
						public ConfiguracaoSMS apply(Filial filial) { return carregaConfig(filial); };
					});

	private SendMessage webservice;
	private ParametroPorFilialFatura parametro;
	private AcessoService<Permissao> acessoService;

	@Override
	public void envia(String telefone, String mensagem) {
		envia(getConfiguracao(), telefone, mensagem);
	}

	@Override
	public void testaEnvio(ConfiguracaoSMS config, String telefone) {
		// The message ends with the current date and time, formatted by DateUtil.
		String mensagem = MessageFormat.format("Teste de envio de SMS\nResulth Web\n{0}", DateUtil.dataHoraParaString(new Date()));
		envia(config, telefone, mensagem);
	}

	private void envia(ConfiguracaoSMS config, String telefone, String mensagem) {
		// Only the user name is logged; the password is passed to the webservice but not logged.
		logger.info("Enviando SMS para {}; usuário: {}", telefone, config.getUsuario());
		SendMessageReturn retorno = getWebservice().sendSimpleMessage(config.getUsuario(), config.getSenha(), telefone, mensagem, "teste");
		LogUtil.debugDumpXML(logger, "Retorno recebido do WS de SMS", retorno);
		// Any return code missing from ERROS returns normally; for example, code 3 throws
		// MensagemSmsException with CELULAR_INVALIDO and its description as the message.
		Tipo erro = ERROS.get(retorno.getCode());
		if (erro != null) {
			throw new MensagemSmsException(erro);
		}
	}

	private ConfiguracaoSMS getConfiguracao() {
		// The Filial is read from the access service on every call, so the cache, not this lookup,
		// is what saves parameter reads.
		Filial filial = getAcessoService().getFilial();
		return cacheConfig.apply(filial);
	}

	private ConfiguracaoSMS carregaConfig(Filial filial) {
		return new ConfiguracaoSMS(getParametro().getUsuarioSMS(filial), getParametro().getSenhaSMS(filial));
	}

	/**
	 * Fails fast with ConfigurationException when no client was injected through setWebservice.
	 */
	public SendMessage getWebservice() {
		if (webservice == null) {
			throw new ConfigurationException("Webservice de envio de SMS não informado.");
		}
		return webservice;
	}

	@Resource(name="facilitaMovelSmsWebservice")
	public void setWebservice(SendMessage webservice) {
		this.webservice = webservice;
	}

	public ParametroPorFilialFatura getParametro() {
		if (parametro == null) {
			throw new ConfigurationException("Serviço de parâmetros por filial não informado.");
		}
		return parametro;
	}

	@Resource(name="parametroPorFilialFatura")
	public void setParametro(ParametroPorFilialFatura parametro) {
		this.parametro = parametro;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	@Resource(name="acessoService")
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
}
