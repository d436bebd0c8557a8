/*
 * Storage and query operations for ContagemUsuario records that do not extend the generic DAO.
 * They cover batch save and delete, user counts by CNPJ and instance, removal of expired records,
 * per-instance and per-CNPJ listings, and a finalization mark keyed by instance, session token and
 * login.
 */
package com.ats.framework.model.dao.acesso;

import com.ats.framework.model.pojo.acesso.ContagemUsuario;

import java.util.List;

public interface ContagemUsuarioGravacaoDAO<Pojo extends ContagemUsuario> {

	/**
	 * Takes Iterable<ContagemUsuario> rather than Iterable<Pojo>, so base-type records are
	 * accepted whatever Pojo is.
	 */
	void salvaContagens(Iterable<ContagemUsuario> contagemUsuario);

	void excluiContagens(Iterable<ContagemUsuario> contagemUsuario);	
	
	int contaUsuarios(String cnpj, String instancia);

	int contaUsuarios(String cnpj, Iterable<String> instancias);

	void limpaContagensExpiradas();

	List<Pojo> listaContagensInstanciaAtual(String instancia);

	List<Pojo> listaContagensTodasInstancias(String cnpj);

	void marcaFinalizacao(String instancia, String tokenSessao, String loginUsuario);

}
