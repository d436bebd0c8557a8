/*
 * Ties AbstractConsultaBO to the ConsultaBO interface without adding members; every operation
 * comes from the inherited class.
 */
package com.ats.framework.model.bo.impl;

import com.ats.framework.model.bo.ConsultaBO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.ModeloCampo;

public class GenericConsultaBO <Filtro extends Filter, Campo extends ModeloCampo>  extends AbstractConsultaBO<Filtro, Campo> implements ConsultaBO<Filtro, Campo> {

	private static final long serialVersionUID = -323251617038479858L;
	
}
