package com.ats.framework.service.acesso;

import com.ats.framework.model.pojo.acesso.auxiliar.DadoListagemUsuarioLogado;

import java.util.List;

/**
 * Counts are kept per tenant (inquilino). limpaContagensExpiradas removes expired entries so they
 * stop counting.
 */
public interface ContagemUsuarioGravacaoService {

	/**
	 *
	 * Retorna a quantidade de usuários conectados no servidor atual.
	 *
	 * @return int - quantidade de usuários conectados
	 */
	int contaUsuarios(String inquilino);
	
	/**
	 * Counts across several tenants at once, instead of one.
	 */
	int contaUsuarios(Iterable<String> inquilinos);

	/**
	 *
	 * Atualiza a contagem de usuários conectados no inquilino atual.
	 */
	void atualizaContagem();

	/**
	 * 
	 * Limpa a contagem de usuários, excluindo as contagens expiradas.
	 */
	void limpaContagensExpiradas();

	/**
	 * 
	 * Lista os usuários logados no sistema.
	 *
	 * @return List<DadoListagemUsuarioLogado>
	 */
	List<DadoListagemUsuarioLogado> listaUsuariosLogados();

	/**
	 * 
	 * Termina a sessão de um usuário.
	 *
	 * @param dado
	 */
	void terminaSessao(DadoListagemUsuarioLogado dado);

}
