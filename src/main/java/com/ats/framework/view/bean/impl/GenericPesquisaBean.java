/*
 * Base for search screens: results come straight from an injected PesquisaFacade, and cancel
 * yields a navigation outcome unless a subclass disables it.
 */
package com.ats.framework.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.PesquisaFacade;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.view.bean.PesquisaBean;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Classe para servir como base para telas de pesquisa genéricas
 * 
 * @param <Pojo>
 *            objeto a ser exibido na pesquisa
 * @param <Service>
 *            interface do service a ser usado
 */
public class GenericPesquisaBean<Pojo extends Persistent, Service extends PesquisaFacade>
		implements PesquisaBean<Pojo> {

	private static final long serialVersionUID = -4655954566567404825L;
	private static final Logger logger = Logger.getLogger(GenericPesquisaBean.class);

	/**
	 * Navigation outcome names returned by the action methods.
	 */
	public static String DESTINO_PRINCIPAL = "principal";
	public static String DESTINO_SELECAO = "selecao";
	public static String DESTINO_CANCELAMENTO = "cancelamento";

	private PesquisaFacade facade;

	public PesquisaFacade getFacade() {
		// The facade must be injected before any search; otherwise ConfigurationException is
		// thrown.
		if(facade == null){
			throw new ConfigurationException("Fachada não configurada");
		}
		return facade;
	}

	public void setFacade(PesquisaFacade facade) {
		this.facade = facade;
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<Pojo> getDadosPesquisa() {
		// The facade's list is cast to the pojo type without a check.
		return (List<Pojo>) getFacade().listaDados();
	}

	@Override
	public Boolean getCancelarEnabled() {
		return true;
	}

	@Override
	public String cancelar() {
		logger.debug("Entrando em cancelar");
		// Here enabled is always true, so this branch runs only when a subclass returns false; it
		// logs a warning and returns null to stay on the view.
		if (!getCancelarEnabled()) {
			alertaComandoDesabilitado("cancelar");
			return null;
		}
		return DESTINO_CANCELAMENTO;
	}

	protected void alertaComandoDesabilitado(String comando) {
		StringBuffer mensagem = new StringBuffer();
		mensagem.append("Comando \"").append(comando).append("\" está desabilitado");

		logger.warn(mensagem.toString());

	}

}
