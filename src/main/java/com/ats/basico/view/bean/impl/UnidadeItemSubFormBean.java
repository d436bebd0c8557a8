/*
 * Table subform row bean for an item's units. It shows the unit's description and the conversion
 * factor as text, resolves typed text to a Unidade through an injected lookup facade, and parses
 * the factor into a Double. Every accessor logs at debug level.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.impl.PagedTableSubFormBeanImpl;

import java.util.Collection;

import org.apache.log4j.Logger;

public class UnidadeItemSubFormBean<Pojo extends UnidadeItem>
		extends PagedTableSubFormBeanImpl<Pojo, Collection<Pojo>> {

	private static final Logger logger = Logger.getLogger(UnidadeItemSubFormBean.class);

	private SimpleLookupFacade<Unidade> unidadeLookup;

	public String getCodUnidade() {
		logger.debug("Entrando em getCodUnidade()");
		// Returns an empty string, not null, when the unit or its description is missing.
		if (getPojo().getUnidade() == null || getPojo().getUnidade().getDescricao() == null) {
			return "";
		}
		return getPojo().getUnidade().getDescricao();
	}

	public void setCodUnidade(String codUnidade) {
		logger.debug("Entrando em setCodUnidade(" + codUnidade + ")");
		// The lookup result is stored as-is, so whatever lookupPorChave returns for the text,
		// including null if that is what it returns, replaces the current unit.
		Unidade unidade = getUnidadeLookup().lookupPorChave(codUnidade);
		getPojo().setUnidade(unidade);
	}

	public String getFatorConversao() {
		logger.debug("Entrando em getFatorConversao()");
		if (getPojo().getFatorConversao() == null) {
			return null;
		}
		return getPojo().getFatorConversao().toString();
	}

	public void setFatorConversao(String fatorConversao) {
		logger.debug("Entrando em setFatorConversao(" + fatorConversao + ")");
		if (NullUtil.isEmpty(fatorConversao)) {
			getPojo().setFatorConversao(null);
		} else {
			// Parsed with Double.parseDouble, so "12.5" gives 12.5, while "12,5" throws
			// NumberFormatException; empty input clears the factor instead.
			getPojo().setFatorConversao(Double.parseDouble(fatorConversao));
		}
	}

	public SimpleLookupFacade<Unidade> getUnidadeLookup() {
		// Throws a ConfigurationException when the lookup facade was never injected, before any
		// unit is resolved.
		if (unidadeLookup == null) {
			throw new ConfigurationException("Fachada de lookup de unidade não configurada.");
		}
		return unidadeLookup;
	}

	public void setUnidadeLookup(SimpleLookupFacade<Unidade> unidadeLookup) {
		this.unidadeLookup = unidadeLookup;
	}

}
