/*
 * Extends the generic master-detail handler so that, after the base class fills the
 * product-location object from the form values, its location is set by looking up the "chave"
 * field through an injected location lookup facade. When that facade is unset, populaObjeto throws
 * ConfigurationException.
 */
package com.ats.basico.view.dwr;

import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.basico.model.pojo.itemestoque.LocalizacaoProduto;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.view.dwr.GenericAtsMestreDetalhe;

public class LocalizacaoProdutoMestreDetalhe<Pojo extends LocalizacaoProduto,Validacao extends ValidationService<Pojo>> extends GenericAtsMestreDetalhe<Pojo, Validacao> {

	private SimpleLookupFacade<Localizacao> localizacaoLookup;
	
	@Override
	public void populaObjeto() {
		// The key is read before super.populaObjeto runs, and the location is set after it, so the
		// looked-up value replaces anything the base class put there.
		String chave = (String) getCamposValores().get("chave");
		super.populaObjeto();
		getPojo().setLocalizacao(getLocalizacaoLookup().lookupPorChave(chave));
	}

	public SimpleLookupFacade<Localizacao> getLocalizacaoLookup() {
		if (localizacaoLookup == null) {
			throw new ConfigurationException(
					"Fachada de lookup de localizações não configurada.");
		}
		return localizacaoLookup;
	}

	public void setLocalizacaoLookup(
			SimpleLookupFacade<Localizacao> localizacaoLookup) {
		this.localizacaoLookup = localizacaoLookup;
	}
}
