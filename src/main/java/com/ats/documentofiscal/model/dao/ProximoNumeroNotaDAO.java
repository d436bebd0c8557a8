/*
 * Generic DAO for ProximoNumeroNota with Long ids, adding a lookup keyed by filial and series.
 */
package com.ats.documentofiscal.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.pojo.ProximoNumeroNota;
import com.ats.framework.model.dao.DAO;

public interface ProximoNumeroNotaDAO<Pojo extends ProximoNumeroNota> extends DAO<Pojo, Long> {

    public Pojo busca(Filial filial, String serie);
}
