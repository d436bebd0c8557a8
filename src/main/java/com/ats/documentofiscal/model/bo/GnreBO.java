/*
 * Contract for GNRE pojos that adds to BO only a query filtered for SINTEGRA generation.
 */
package com.ats.documentofiscal.model.bo;

import com.ats.documentofiscal.model.pojo.GNRE;
import com.ats.framework.model.bo.BO;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;

import java.util.Collection;

public interface GnreBO<Pojo extends GNRE> extends BO<Pojo> {

    Collection<Pojo> buscaGnreSintegra(SintegraFilter filtro);

}
