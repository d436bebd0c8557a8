/*
 * Data-access contract for PerfilAcesso that adds two checks on a given profile and a lookup of
 * its Permissao list.
 */
package com.ats.framework.model.dao.acesso;

import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.acesso.PerfilAcesso;
import com.ats.framework.model.pojo.acesso.Permissao;

import java.util.List;

public interface PerfilAcessoDAO<Pojo extends PerfilAcesso> extends DAO<Pojo, Long> {

	/**
	 * Returns a primitive boolean, while verificaPerfilJaUtilizado below returns a Boolean object.
	 */
	boolean isDescricaoRepetida(Pojo perfilAcesso);

	Boolean verificaPerfilJaUtilizado(Pojo perfilAcesso);

	List<Permissao> permissoesOriginais(Pojo perfilAcesso);
}
