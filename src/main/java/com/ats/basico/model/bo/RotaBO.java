/*
 * Contract for Rota lookups by descrição and a listing of active routes, on top of the generic BO.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.Rota;
import com.ats.framework.model.bo.BO;

import java.util.Collection;

public interface RotaBO<Pojo extends Rota> extends BO<Pojo> {

	public Collection<Pojo> buscarRotas(String descricao);

	public Collection<Pojo> buscarRotasAtivas();

}
