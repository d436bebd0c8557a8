/*
 * Generic DAO for RetornoNeoGrid with Long ids, listing returns still waiting for processing and
 * looking up the latest processing date, processed return or return of a note id.
 */
package com.ats.documentofiscal.model.dao;

import com.ats.documentofiscal.model.pojo.RetornoNeoGrid;
import com.ats.framework.model.dao.DAO;

import java.util.Date;
import java.util.List;

public interface RetornoNeoGridDAO<Pojo extends RetornoNeoGrid> extends DAO<Pojo, Long> {

    public List<Pojo> listaAguardandoProcessamento();
    
    /**
     * Returns only the Date; ultimoProcessamentoRetornoNota below returns the whole record for the
     * same note.
     */
    public Date ultimaDataProcessamentoRetornoNota(Long idNota);

    public Pojo ultimoProcessamentoRetornoNota(Long idNota);

    public Pojo ultimoRetornoNota(Long idNota);
    
}
