/*
 * Data-access contract behind ControleAcessoOrdemCompraBOImpl, added to the generic DAO keyed by
 * Long ids. It declares two per-user Boolean checks scoped to a Filial, a per-Filial parameter
 * lookup and two per-Filial user lists.
 */
package com.ats.framework.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.acesso.ControleAcessoOrdemCompra;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.List;

public interface ControleAcessoOrdemCompraDAO<Pojo extends ControleAcessoOrdemCompra> extends DAO<Pojo, Long> {
	
	Boolean contemAcessoAlteracaoOrdemCompra(Filial filial, Usuario usuario);
	
	/**
	 * Returns Pojo, which the BO hands back as the base ControleAcessoOrdemCompra type.
	 */
	Pojo buscaParametro(Filial filial);

	List<Usuario> getUsuarios(Filial filial);

    List<Usuario> getUsuariosAbrirFecharOC(Filial filial);
    
    Boolean contemAcessoAbrirFecharOC(Filial filial, Usuario usuario);
}
