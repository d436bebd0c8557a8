/*
 * Business object for price-refund statement records, shaped like the commission statement BO.
 * valida first calls the injected ExtratoPriceReembolsoValidationService and then the inherited
 * checks. salvaConfiguracao passes the record to the DAO, cast as ConfiguracaoPlanilhaExtratoDAO.
 * The validation service and the plan, service and operation lookups come from setters, and each
 * getter throws ConfigurationException while its field is null.
 */
package com.ats.telefonia.model.bo.impl;

import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.telefonia.model.bo.ExtratoPriceReembolsoBO;
import com.ats.telefonia.model.dao.ConfiguracaoPlanilhaExtratoDAO;
import com.ats.telefonia.service.validation.ExtratoPriceReembolsoValidationService;
import com.ats.telefoniapojo.model.pojo.ExtratoPriceReembolso;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;

public class ExtratoPriceReembolsoBOImpl<Pojo extends ExtratoPriceReembolso> extends GenericBO<Pojo, Long> 
		implements ExtratoPriceReembolsoBO<Pojo> {
	
	/**
	 * Injected by its setter; reached only through getExtratoPriceReembolsoValidationService,
	 * which refuses a null value.
	 */
	private ExtratoPriceReembolsoValidationService<ExtratoPriceReembolso> extratoPriceReembolsoValidationService;
	
	/**
	 * The three lookups are only stored here and exposed through guarded getters; no method of
	 * this class reads them.
	 */
	private SimpleLookupFacade<PlanoTelefonia> planoTelefoniaLookup;
	
	private SimpleLookupFacade<Servico> servicoLookup;
	
	private SimpleLookupFacade<OperacaoTelefonia> operacaoTelefoniaLookup;
	
	@Override
	public boolean valida(Pojo pojo) {

		// Any return value is discarded, so this service influences the result only by throwing,
		// which skips super.valida below.
		getExtratoPriceReembolsoValidationService().valida(pojo, "");

		return super.valida(pojo);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void salvaConfiguracao(Pojo pojo){
		
		((ConfiguracaoPlanilhaExtratoDAO<Pojo>)getDao()).salvaConfiguracao(pojo);
	}
	
	/**
	 * @return the extratoPriceReembolsoValidationService
	 */
	public ExtratoPriceReembolsoValidationService<ExtratoPriceReembolso> getExtratoPriceReembolsoValidationService() {

		// A missing service is reported as a ConfigurationException when it is first needed, not
		// as a NullPointerException.
		if (extratoPriceReembolsoValidationService == null) {
			throw new ConfigurationException("Serviço validação extrato price configurado incorretamente.");
		}
		return extratoPriceReembolsoValidationService;
	}

	/**
	 * @param extratoPriceReembolsoValidationService
	 *            the extratoPriceReembolsoValidationService to set
	 */
	public void setExtratoPriceReembolsoValidationService(
			ExtratoPriceReembolsoValidationService<ExtratoPriceReembolso> extratoPriceReembolsoValidationService) {
		this.extratoPriceReembolsoValidationService = extratoPriceReembolsoValidationService;
	}

	public SimpleLookupFacade<PlanoTelefonia> getPlanoTelefoniaLookup() {
		// Same fail-fast guard as the other lookup getters: an unconfigured lookup throws rather
		// than being returned as null.
		if(planoTelefoniaLookup == null){
			throw new ConfigurationException("Lookup plano não configurado");
		}
		return planoTelefoniaLookup;
	}

	public void setPlanoTelefoniaLookup(SimpleLookupFacade<PlanoTelefonia> planoTelefoniaLookup) {
		this.planoTelefoniaLookup = planoTelefoniaLookup;
	}

	public SimpleLookupFacade<Servico> getServicoLookup() {
		if(servicoLookup == null){
			throw new ConfigurationException("Lookup serviço não configurado");
		}
		return servicoLookup;
	}

	public void setServicoLookup(SimpleLookupFacade<Servico> servicoLookup) {
		this.servicoLookup = servicoLookup;
	}

	public SimpleLookupFacade<OperacaoTelefonia> getOperacaoTelefoniaLookup() {
		if(operacaoTelefoniaLookup == null){
			throw new ConfigurationException("Lookup operação telefonia não configurado");
		}
		return operacaoTelefoniaLookup;
	}

	public void setOperacaoTelefoniaLookup(SimpleLookupFacade<OperacaoTelefonia> operacaoTelefoniaLookup) {
		this.operacaoTelefoniaLookup = operacaoTelefoniaLookup;
	}
}
