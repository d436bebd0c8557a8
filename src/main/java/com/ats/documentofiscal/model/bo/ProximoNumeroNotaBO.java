/*
 * Adds to the generic BO a single lookup of a Pojo by branch and series name.
 */
package com.ats.documentofiscal.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.pojo.ProximoNumeroNota;
import com.ats.framework.model.bo.BO;

public interface ProximoNumeroNotaBO<Pojo extends ProximoNumeroNota> extends BO<Pojo> {
	
	Pojo busca(Filial filial, String nomeSerie);
}
