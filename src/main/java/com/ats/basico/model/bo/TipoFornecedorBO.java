/*
 * Contract for TipoFornecedor business objects, with no operations beyond the generic BO.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.TipoFornecedor;
import com.ats.framework.model.bo.BO;

public interface TipoFornecedorBO<Pojo extends TipoFornecedor> extends BO<Pojo> {
	
}
