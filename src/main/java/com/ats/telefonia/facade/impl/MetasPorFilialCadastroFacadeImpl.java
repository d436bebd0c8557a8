/*
 * Registration facade for MetasPorFilial that declares no behavior of its own, so every operation
 * comes from GenericCadastroFacade.
 */
package com.ats.telefonia.facade.impl;

import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.telefonia.facade.MetasPorFilialCadastroFacade;
import com.ats.telefoniapojo.model.pojo.MetasPorFilial;

public class MetasPorFilialCadastroFacadeImpl<Pojo extends MetasPorFilial> extends GenericCadastroFacade<Pojo> implements MetasPorFilialCadastroFacade<Pojo> {

	private static final long serialVersionUID = -3744375730907007468L;	
}
