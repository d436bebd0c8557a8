/*
 * Base class for boleto statement plugins. After injection, the @PostConstruct hook registers the
 * instance with the PluggableBeanSupport injected under the resource name
 * cobrancaEletronicaService, and subclasses supply only the statement text for a receivable
 * document. getTarget throws ConfigurationException when nothing was injected, so a missing target
 * makes initialization fail instead of the plugin going unregistered.
 */
package com.ats.cobrancaeletronica.service.impl;

import com.ats.cobrancaeletronica.service.DemonstrativoBoletoPlugin;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.PluggableBeanSupport;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

public abstract class AbstractDemonstrativoBoletoPlugin implements DemonstrativoBoletoPlugin {

	private PluggableBeanSupport<DemonstrativoBoletoPlugin> target;

	@PostConstruct
	public void inicializa() {
		getTarget().registerBean(this);
	}

	@Override
	abstract public String demonstrativoBoleto(DocumentoReceber documento);

	public PluggableBeanSupport<DemonstrativoBoletoPlugin> getTarget() {
		if (target == null) {
			throw new ConfigurationException("Alvo não informado.");
		}
		return target;
	}

	@Resource(name = "cobrancaEletronicaService")
	public void setTarget(PluggableBeanSupport<DemonstrativoBoletoPlugin> target) {
		this.target = target;
	}

}
