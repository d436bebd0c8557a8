/*
 * SearchHelper whose preExecutaConsulta has no effect; every other member comes from
 * AbstractDummySearchHelper.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.view.bean.ConsultaBean;
import com.ats.framework.view.helper.SearchHelper;

public class DummySearchHelper<Bean extends ConsultaBean<Filtro,Campo>, Filtro extends Filter, Campo extends ModeloCampo>
extends AbstractDummySearchHelper<Bean,Filtro,Campo> implements SearchHelper<Bean,Filtro,Campo>{

	@Override
	public void preExecutaConsulta(){
	}

}
