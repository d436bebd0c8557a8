/*
 * Business object for commission statement records. Validation first runs the injected
 * ExtratoComissaoValidationService and then the inherited generic checks. Saving a spreadsheet
 * configuration goes to the DAO, cast as ConfiguracaoPlanilhaExtratoDAO. The validation service
 * and three lookups (plan, service, operation) are injected through setters. Each getter throws
 * ConfigurationException while its field is still null, so all wiring must be done before those
 * getters are used.
 */
package com.ats.telefonia.model.bo.impl;

import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.telefonia.model.bo.ExtratoComissaoBO;
import com.ats.telefonia.model.dao.ConfiguracaoPlanilhaExtratoDAO;
import com.ats.telefonia.service.validation.ExtratoComissaoValidationService;
import com.ats.telefoniapojo.model.pojo.ExtratoComissao;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;

public class ExtratoComissaoBOImpl<Pojo extends ExtratoComissao> extends GenericBO<Pojo, Long> 
		implements ExtratoComissaoBO<Pojo> {
	
	/**
	 * Set through its setter and read only through its getter, which rejects null.
	 */
	private ExtratoComissaoValidationService<ExtratoComissao> extratoComissaoValidationService;

	/**
	 * The plan, service and operation lookups are not used inside this class; callers reach them
	 * through the guarded getters below.
	 */
	private SimpleLookupFacade<PlanoTelefonia> planoTelefoniaLookup;
	
	private SimpleLookupFacade<Servico> servicoLookup;
	
	private SimpleLookupFacade<OperacaoTelefonia> operacaoTelefoniaLookup;
	
	@Override
	public boolean valida(Pojo pojo) {

		// Nothing is taken from this call, so it can stop validation only by throwing, in which
		// case super.valida is never reached. The second argument is an empty string.
		getExtratoComissaoValidationService().valida(pojo, "");

		return super.valida(pojo);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void salvaConfiguracao(Pojo pojo){
		
		((ConfiguracaoPlanilhaExtratoDAO<Pojo>)getDao()).salvaConfiguracao(pojo);
	}

	/**
	 * @return the extratoComissaoValidationService
	 */
	public ExtratoComissaoValidationService<ExtratoComissao> getExtratoComissaoValidationService() {

		// Failing here with ConfigurationException turns a missing injection into a configuration
		// error instead of a NullPointerException inside valida.
		if (extratoComissaoValidationService == null) {
			throw new ConfigurationException("Serviço validação extrato comissão configurado incorretamente.");
		}
		return extratoComissaoValidationService;
	}

	/**
	 * @param extratoComissaoValidationService
	 *            the extratoComissaoValidationService to set
	 */
	public void setExtratoComissaoValidationService(
			ExtratoComissaoValidationService<ExtratoComissao> extratoComissaoValidationService) {
		this.extratoComissaoValidationService = extratoComissaoValidationService;
	}

	public SimpleLookupFacade<PlanoTelefonia> getPlanoTelefoniaLookup() {
		// Each lookup getter uses the same guard: an unset field throws instead of returning null.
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
