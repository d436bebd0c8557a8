package com.ats.framework.model.bo;

import com.ats.framework.model.pojo.impl.FiltroPreservado;

import java.util.List;

/**
 * Preserved filters are scoped by both a key and a user id. buscaListaFiltros matches on a key
 * prefix and returns base FiltroPreservado rather than Pojo. setObjeto and getObjeto store
 * arbitrary objects under the same key and user.
 */
public interface FiltroPreservadoBO<Pojo extends FiltroPreservado> extends BO<Pojo> {
	/**
	 * Recupera um filtro preservado, se existir, de acordo com a chave.
	 * 
	 * @param chave
	 * @param usuarioId
	 * @return
	 */
	public Pojo buscaPelaChave(String chave, Long usuarioId);

	/**
	 * Recupera uma lista dos filtros preservados, se existir.
	 * 
	 * @param prefixoChave
	 * @param usuarioId
	 * @return
	 */
	public List<FiltroPreservado> buscaListaFiltros(String prefixoChave, Long usuarioId);

	/**
	 * Salva um objeto preservado em background.
	 * 
	 * @param chave
	 * @param usuarioId
	 * @param objeto
	 */
	public void setObjeto(String chave, Long usuarioId, Object objeto);

	/**
	 * Carrega um objeto preservado em background.
	 * 
	 * @param chave
	 * @param usuarioId
	 * @return
	 */
	public Object getObjeto(String chave, Long usuarioId);

	/**
	 * Exclui todas os filtros carregados na aba de pesquisa guia por usuário informado.
	 * 
	 * @param usuarioId
	 */
	public void excluiFiltrosAbaPesquisaUsuario(Long usuarioId);
}
