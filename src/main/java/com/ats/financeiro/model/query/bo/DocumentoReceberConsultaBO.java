package com.ats.financeiro.model.query.bo;

import com.ats.financeiro.model.query.pojo.DocumentoFilter;

/**
 * Utilizada para consultas de documento a receber
 * 
 * 
 * @param <Filtro>
 */
public interface DocumentoReceberConsultaBO<Filtro extends DocumentoFilter> extends DocumentoConsultaBO<Filtro> {

}
