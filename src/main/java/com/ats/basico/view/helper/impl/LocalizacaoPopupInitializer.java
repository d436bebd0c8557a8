/*
 * A Guava Function that passes a location's codigo to PersistentUtil.inicializa and returns the
 * same instance.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.framework.model.util.PersistentUtil;
import com.google.common.base.Function;

public class LocalizacaoPopupInitializer implements Function<Localizacao, Localizacao>
{

	@Override
	public Localizacao apply(Localizacao localizacao)
	{
		PersistentUtil.inicializa(localizacao.getCodigo());
		return localizacao;
	}

}
