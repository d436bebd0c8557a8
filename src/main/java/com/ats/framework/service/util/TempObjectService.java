package com.ats.framework.service.util;

/**
 * Serviço que registra objetos de requisição temporários, identificados por um
 * token, e as respostas a essas requisições.
 * 
 * 
 */
public interface TempObjectService<O, D> {

	/**
	 * Registra uma requisição
	 * 
	 * @param objeto
	 *            o objeto a ser registrado
	 * @return o token de requisição
	 */
	public long registraRequisicao(O objeto);

	/**
	 * Retorna a requisição original
	 * 
	 * @param requestToken
	 *            o token da requisição
	 * @return a requisição
	 */
	public O getRequisicao(long requestToken);

	/**
	 * Registra um objeto tipo resposta para a requisição de um token
	 * 
	 * @param token
	 *            o token da requisição
	 * @param resposta
	 *            o conteúdo obtido
	 */
	public void registraResposta(long token, D resposta);

	/**
	 * Obtém a resposta de uma requisição.
	 * 
	 * @param token
	 *            o token da requisição
	 * @param segundosTimeout
	 *            o tempo limite, em segundos, para obter a resposta
	 * @return a resposta obtida
	 */
	public D getResposta(long token, int segundosTimeout)
			throws RuntimeException;

	/**
	 * Descarta a resposta a essa requisição
	 * 
	 * @param token
	 *            o token da requisição.
	 */
	public void descarta(long token);

}
