/*
 * Declares the purchase-order access-control operations for a branch: reading its parameter,
 * listing its users, and asking whether a user may change orders or open and close them.
 */
package com.ats.framework.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.acesso.ControleAcessoOrdemCompra;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.List;

public interface ControleAcessoOrdemCompraBO<Pojo extends ControleAcessoOrdemCompra> extends BO<Pojo> {
	
	public Boolean contemAcessoAlteracaoOrdemCompra(Filial filial, Usuario usuario);
	
	public ControleAcessoOrdemCompra buscaParametro(Filial filial);
	
	public List<Usuario> getUsuarios(Filial filial);

	public List<Usuario> getUsuariosAbrirFecharOC(Filial filial);

	public Boolean contemAcessoAbrirFecharOC(Filial filial, Usuario usuario);
}
