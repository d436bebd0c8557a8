/*
 * Base for services that link a Credito to a persistent origin object. initialize registers this
 * service with the CreditoBO under the subclass's handled class, so the BO must be set before it
 * runs. relaciona finds the origin's existing link or creates one, merges the credit into the
 * link's list, then hands the link to the subclass to update. descreve maps a link back to its
 * origin, unwraps that origin through the BO and describes it with the configured description
 * service. Subclasses supply lookup, creation, update and the handled class.
 */
package com.ats.financeiro.service.impl;

import com.ats.financeiro.model.bo.CreditoBO;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.financeiro.model.pojo.RelacionaCredito;
import com.ats.financeiro.service.RelacaoCreditoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.DescricaoObjeto;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.service.consulta.ObjectDescriptionService;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public abstract class AbstractRelacaoCreditoService<R extends RelacionaCredito, T extends Persistent> implements RelacaoCreditoService<R, T> {
	
	private static final Logger logger = Logger.getLogger(AbstractRelacaoCreditoService.class);
	
	private ObjectDescriptionService<T> descriptionService;

	private CreditoBO<Credito> creditoBO;
	
	public void initialize() {
		getCreditoBO().registraServicoRelacao(getClasseTratada(), this);
	}

	@Override
	public DescricaoObjeto<T> descreve(R relaciona) {
		if (logger.isDebugEnabled()) 
			logger.debug(new StringBuilder("Entrando em descreve(").append(relaciona).append(")").toString());
		T origem = getOrigem(relaciona);
		
		// A missing origin is only logged; the null value still goes on to deproxy and to the
		// description service.
		if (origem==null) 
			logger.warn(new StringBuilder("Origem não encontrada para a relação de crédito de nº ").append(relaciona.getId()).toString());
		
		origem = (T)getCreditoBO().deproxy(origem, Object.class);
		
		return getDescriptionService().descreve(origem);
	}
	
	@Override
	public R relaciona(Credito credito, T origem) {
		if (logger.isDebugEnabled())
			logger.debug(new StringBuilder("Entrando em relaciona(").append(credito).append(", ").append(origem).append(")").toString());
		
		R relac = getRelacionamento(origem);
		
		//Se este é um relacionamento novo, cria um novo para gravar neste.
		if (relac==null) {
			if (logger.isDebugEnabled())
				logger.debug("Relacionamento novo.");
			relac = criaRelacionamento(origem);
		}
		
		// The credit list is merged before atualizaRelacionamento, so the update already sees the
		// new credit.
		atualizaColecaoCreditos(relac, credito);

		atualizaRelacionamento(relac);
		
		return relac;
	}
	
	/**Atualiza a coleção de créditos do relacionamento com o crédito informado, substituindo uma instância 
	 * equivalente já presente. Se a coleção não existir, cria-a.*/
	protected void atualizaColecaoCreditos(R relac, Credito credito) {
		if (logger.isDebugEnabled())
			logger.debug(new StringBuilder("Entrando em atualizaColecaoCreditos(").append(relac).append(", ").append(credito).append(")").toString());
		
		if (relac.getCreditos()==null) 
			relac.setCreditos(new ArrayList<Credito>());

		boolean consta = false;
		
		Credito remover = null;
		// Matching uses equals, not identity: consta records that an equal credit is present, and
		// remover keeps the last equal credit that is a different instance.
		for (Credito candidato : relac.getCreditos()) {
			if (candidato.equals(credito)) {
				consta = true;
				if (candidato!=credito) {
					remover = candidato;
				}
			}
		}

		if (remover!=null) {
			relac.getCreditos().remove(remover);
		}
		
		// Adds the credit when it was absent, or when an equal but distinct instance was removed.
		// For example, with [A2] where A2 equals A but is not A, A2 is removed, A is added and A's
		// origin is set to relac. If A itself is already present, nothing changes.
		if (!consta || remover!=null) {
			relac.getCreditos().add(credito);
			credito.setOrigem(relac);
		}
	}
	
	protected abstract T getOrigem(R relacionamento);
	protected abstract R getRelacionamento(T origem);
	protected abstract R criaRelacionamento(T origem);
	protected abstract void atualizaRelacionamento(R relacionamento);
	protected abstract Class<R> getClasseTratada();

	/**
	 * Throws ConfigurationException instead of returning null when the setter was never called;
	 * getCreditoBO does the same.
	 */
	public ObjectDescriptionService<T> getDescriptionService() {
		if (descriptionService==null)
			throw new ConfigurationException("Serviço de descrição de objetos não informado.");
		return descriptionService;
	}

	public void setDescriptionService(ObjectDescriptionService<T> descriptionService) {
		this.descriptionService = descriptionService;
	}
	
	public CreditoBO<Credito> getCreditoBO() {
		if (creditoBO == null)
			throw new ConfigurationException("BO de créditos não configurado.");
		return creditoBO;
	}

	public void setCreditoBO(CreditoBO<Credito> creditoBO) {
		this.creditoBO = creditoBO;
	}

}
