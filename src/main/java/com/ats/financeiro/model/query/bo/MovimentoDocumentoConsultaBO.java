/*
 * Declares the query contract for document movements, keyed by a movement filter and a field
 * model, with no members beyond ConsultaBO.
 */
package com.ats.financeiro.model.query.bo;

import com.ats.financeiro.model.query.pojo.MovimentoDocumentoFilter;
import com.ats.framework.model.bo.ConsultaBO;
import com.ats.framework.model.pojo.ModeloCampo;

public interface MovimentoDocumentoConsultaBO<Filtro extends MovimentoDocumentoFilter, Campo extends ModeloCampo> extends ConsultaBO<Filtro, Campo> {
	
}
