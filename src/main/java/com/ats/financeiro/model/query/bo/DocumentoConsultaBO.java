package com.ats.financeiro.model.query.bo;

import com.ats.financeiro.model.query.pojo.DocumentoFilter;
import com.ats.framework.model.bo.ConsultaBO;
import com.ats.framework.model.pojo.ModeloCampo;

/**
 * Consulta de documentos
 * 
 * 
 * @param <Filtro>
 */
public interface DocumentoConsultaBO<Filtro extends DocumentoFilter> extends ConsultaBO<Filtro, ModeloCampo> {

}
