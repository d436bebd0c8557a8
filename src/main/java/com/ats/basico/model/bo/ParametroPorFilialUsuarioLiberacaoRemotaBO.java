/*
 * Contract for per-Filial ParamPorFilialUsuLibRemota parameters: a lookup by Filial and a Usuario
 * list for a Filial.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ParamPorFilialUsuLibRemota;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.List;

public interface ParametroPorFilialUsuarioLiberacaoRemotaBO<Pojo extends ParamPorFilialUsuLibRemota> extends BO<Pojo> {

	/**
	 * This is declared with the base type rather than Pojo, so callers get a
	 * ParamPorFilialUsuLibRemota whatever Pojo is bound to.
	 */
	ParamPorFilialUsuLibRemota buscaParametro(Filial filial);

	List<Usuario> getUsuarios(Filial filial);

}
