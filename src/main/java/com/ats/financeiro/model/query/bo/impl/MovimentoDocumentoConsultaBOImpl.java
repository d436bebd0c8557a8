/*
 * Provides the movement query by inheriting all query behavior from GenericConsultaBO, with no
 * overrides, so results come directly from that generic implementation.
 */
package com.ats.financeiro.model.query.bo.impl;

import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.query.bo.MovimentoDocumentoConsultaBO;
import com.ats.financeiro.model.query.pojo.MovimentoDocumentoFilter;
import com.ats.framework.model.bo.impl.GenericConsultaBO;
import com.ats.framework.model.pojo.ModeloCampo;

import org.apache.log4j.Logger;

/**
 * The same Campo parameter is passed to both the superclass and the interface, so their field
 * models stay the same type.
 */
public class MovimentoDocumentoConsultaBOImpl<Pojo extends MovimentoDocumento, Filtro extends MovimentoDocumentoFilter, Campo extends ModeloCampo> extends GenericConsultaBO<Filtro, Campo> implements MovimentoDocumentoConsultaBO<Filtro, Campo> {
	
    @SuppressWarnings("unused")
    private static final Logger logger = Logger.getLogger(MovimentoDocumentoConsultaBOImpl.class);
    
	
}
