/*
 * Business-object contract for TipoDocumento with a lookup of one Pojo by its String tipoDocto.
 */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.framework.model.bo.BO;

public interface TipoDocumentoBO<Pojo extends TipoDocumento> extends BO<Pojo> {

	public Pojo buscaPeloTipoDocto(String tipoDocto);

}
