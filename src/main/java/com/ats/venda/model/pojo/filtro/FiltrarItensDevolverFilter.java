package com.ats.venda.model.pojo.filtro;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class FiltrarItensDevolverFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 1L;

}
