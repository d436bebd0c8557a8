/*
 * Generic DAO for GNRE records with Long ids, adding one listing scoped by a SintegraFilter.
 */
package com.ats.documentofiscal.model.dao;

import com.ats.documentofiscal.model.pojo.GNRE;
import com.ats.framework.model.dao.DAO;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;

import java.util.Collection;

public interface GnreDAO<Pojo extends GNRE> extends DAO<Pojo, Long> {

    Collection<Pojo> buscaGnreSintegra(SintegraFilter filtro);

}
