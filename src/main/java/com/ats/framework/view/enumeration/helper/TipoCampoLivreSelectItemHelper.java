/*
 * Hands the TipoCampoLivre enum class to the inherited EnumerationSelectItemHelper logic through
 * getEnum, the only member this subclass overrides.
 */
package com.ats.framework.view.enumeration.helper;

import com.ats.framework.model.pojo.enumeration.TipoCampoLivre;
import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;

public class TipoCampoLivreSelectItemHelper extends EnumerationSelectItemHelper<TipoCampoLivre> {

	private static final long serialVersionUID = -119508210047707752L;
	
	@Override
	public Class<TipoCampoLivre> getEnum() {
		return TipoCampoLivre.class;
	}

}
