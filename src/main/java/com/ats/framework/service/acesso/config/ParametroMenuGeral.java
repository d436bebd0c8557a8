/*
 * Declares the "menuGeral" parameter group. Each getter carries its default value and local =
 * false.
 */
package com.ats.framework.service.acesso.config;

import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;
import com.ats.framework.service.menuV2.TipoMenuPermitido;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "menuGeral" )
@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
public interface ParametroMenuGeral {
	
	/**
	 * The interface-level REQUIRED propagation lets setters join a caller's transaction. These
	 * annotated getters use REQUIRES_NEW instead, so each read runs in a new transaction of its
	 * own.
	 */
	@ParameterProperty(nome = "usaMenuNovo", valorDefault = "true", local = false)
	@Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW)
	public Boolean getUsaMenuNovo();
	public void setUsaMenuNovo(Boolean usaMenuNovo);
	
	/**
	 * Unlike usaMenuNovo, no nome is given here. The default is the text "DEIXAR_ESCOLHER".
	 */
	@ParameterProperty(valorDefault = "DEIXAR_ESCOLHER", local = false)
	@Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW)
	TipoMenuPermitido getTipoMenuPermitido();
	void setTipoMenuPermitido(TipoMenuPermitido tipoMenuPermitido);

}
