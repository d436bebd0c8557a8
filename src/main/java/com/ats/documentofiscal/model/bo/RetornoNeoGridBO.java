/*
 * Adds to the generic BO a no-argument list query and three lookups by note id: one returns a
 * Date, two return a Pojo.
 */
package com.ats.documentofiscal.model.bo;

import com.ats.documentofiscal.model.pojo.RetornoNeoGrid;
import com.ats.framework.model.bo.BO;

import java.util.Date;
import java.util.List;

public interface RetornoNeoGridBO<Pojo extends RetornoNeoGrid> extends BO<Pojo> {
    List<Pojo> listaAguardandoProcessamento();

	Date ultimaDataProcessamentoRetornoNota(Long idNota);

	Pojo ultimoProcessamentoRetornoNota(Long idNota);

	Pojo ultimoRetornoNota(Long idNota);
}
