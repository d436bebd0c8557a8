package com.ats.framework.model.dao;

import com.ats.framework.model.pojo.impl.FiltroPreservado;

import java.util.List;

/**
 * Interface de acesso aos dados do filtro preservado.
 * 
 * 
 * @param <Pojo> Tipo do POJO.
 */
public interface FiltroPreservadoDAO<Pojo extends FiltroPreservado> extends DAO<Pojo, Long>
{
	/**
	 * Pesquisa o filtro preservado através do nome do filtro.
	 * 
	 * @param nomeFiltro	nome do filtro.
	 * @param usuarioId			ID do usuário.
	 * @return					POJO correspondente.
	 */
	Pojo buscaFiltroPelaChave(String nomeFiltro, Long usuarioId);
	
	/**
	 * Busca todos os filtros da aba de pesquisa correspondente ao filtro correspondente.
	 * 
	 * @param chave			Chave do filtro preservado.
	 * @param usuarioId		Usuário logado.
	 * @return					lista de FiltroPreservado.
	 */
	List<FiltroPreservado> buscaListaFiltros(String chave, Long usuarioId);

	/**
	 * Exclui todos os filtros preservados de um usuário.
	 * 
	 * @param usuarioId
	 *                ID do usuário.
	 */
	public void excluiFiltrosAbaPesquisaUsuario(Long usuarioId);
}
