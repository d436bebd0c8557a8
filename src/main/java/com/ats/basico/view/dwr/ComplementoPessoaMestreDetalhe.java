/*
 * Fills a ComplementoPessoa from submitted field values, then sets its empresa and contaContabil
 * to entities looked up by the raw keys sent in the "filial" and "contaContabil" fields. The keys
 * are read before the base population, and the lookups are applied after it, so they are the last
 * values set on those two properties. Each lookup getter throws ConfigurationException when its
 * facade was never injected.
 */
package com.ats.basico.view.dwr;

import com.ats.basico.model.pojo.ComplementoPessoa;
import com.ats.basico.model.pojo.ContaContabil;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.view.dwr.GenericAtsMestreDetalhe;

/**
 * Recupera informacoes de complementos.
 *
 * @param <Pojo> Complementos
 * @param <Validacao> validacao dos complementos
 */
public class ComplementoPessoaMestreDetalhe<
						Pojo extends ComplementoPessoa, 
						Validacao extends ValidationService<Pojo>> 
			   extends GenericAtsMestreDetalhe<Pojo, Validacao> {

	private SimpleLookupFacade<Filial> filialLookup;
	
	private SimpleLookupFacade<ContaContabil> contaContabilLookup;
	
	@Override
	public void populaObjeto() {
		
		// Both values are cast to String, so a field holding another type throws
		// ClassCastException here.
		String filial = (String)getCamposValores().get("filial");
		String contaContabil = (String)getCamposValores().get("contaContabil");
		
		// Runs first so the two lookups below are not overwritten by the generic population.
		super.populaObjeto();
				
		((ComplementoPessoa)getPojo()).setEmpresa(
				getFilialLookup().lookupPorChave(filial));
		
		((ComplementoPessoa) getPojo()).setContaContabil(
				getContaContabilLookup().lookupPorChave(contaContabil));
	}

	/**
	 * Fails fast with ConfigurationException instead of returning null when no facade was set.
	 */
	public SimpleLookupFacade<Filial> getFilialLookup() {
		if (filialLookup == null) {
			throw new ConfigurationException("Fachada de lookup de filiais não configurada.");
		}
		return filialLookup;
	}

	public void setFilialLookup(
			SimpleLookupFacade<Filial> unidadeLookup) {
		this.filialLookup = unidadeLookup;
	}

	public SimpleLookupFacade<ContaContabil> getContaContabilLookup() {
		if (contaContabilLookup == null) {
			throw new ConfigurationException("Fachada de lookup de contas contábeis não configurada.");
		}
		return contaContabilLookup;
	}

	public void setContaContabilLookup(SimpleLookupFacade<ContaContabil> contaContabilLookup) {
		this.contaContabilLookup = contaContabilLookup;
	}



}
