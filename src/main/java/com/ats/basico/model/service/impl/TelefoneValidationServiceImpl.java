/*
 * Turns a phone number string into a Telefone: the two-argument converte parses the string into
 * the given pojo and then sets the DDI to "55" if it is still empty, while the one-argument form
 * builds a new Telefone and passes it through that same path.
 */
package com.ats.basico.model.service.impl;

import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.model.service.TelefoneValidationService;
import com.ats.basico.model.util.TelefoneUtil;
import com.ats.framework.service.validation.GenericValidationService;
import com.ats.framework.util.NullUtil;

public class TelefoneValidationServiceImpl<Pojo extends Telefone> extends GenericValidationService<Pojo>
		implements TelefoneValidationService<Pojo> {

	private static final long serialVersionUID = -2197609406059570542L;

	/* (non-Javadoc)
	 * @see com.ats.basico.model.service.TelefoneValidationService#converte(java.lang.String, java.lang.Object)
	 */
	@Override
	public void converte(String s, Pojo pojo) {

		// Parsing must run before the DDI check, so a DDI read from the string is kept and "55"
		// applies only when it is empty.
		TelefoneUtil.fromString(pojo, s);

		// DDI padrão (Brasil) quando não informado
		pojo.setDdi(!NullUtil.isEmpty(pojo.getDdi()) ? pojo.getDdi() : "55");
	}

	/* (non-Javadoc)
	 * @see com.ats.basico.model.service.TelefoneValidationService#converte(java.lang.String)
	 */
	@Override
	public Pojo converte(String s) {

		Pojo pojo = (Pojo) new Telefone();

		converte(s, pojo);

		return pojo;
	}

}
