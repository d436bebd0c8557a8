/*
 * Guava Function that forces loading of a Pessoa's segmento through PersistentUtil.inicializa and
 * returns the same instance.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.model.util.PersistentUtil;
import com.google.common.base.Function;

public class PessoaPopupInitializer implements Function<Pessoa, Pessoa>{

	@Override
	public Pessoa apply(Pessoa pessoa) {
		PersistentUtil.inicializa(pessoa.getSegmento());
		return pessoa;
	}

}
