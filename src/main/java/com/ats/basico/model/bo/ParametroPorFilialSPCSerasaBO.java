/*
 * Business-object contract for ParametroPorFilialSPCSerasa records. It adds a lookup by Filial and
 * a per-Filial Boolean flag to the generic BO.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ParametroPorFilialSPCSerasa;
import com.ats.framework.model.bo.BO;

public interface ParametroPorFilialSPCSerasaBO<Pojo extends ParametroPorFilialSPCSerasa> extends BO<Pojo> {

	Pojo buscaParametro(Filial filial);

	Boolean utilizaIntegracao(Filial filial);

}
