package com.ats.framework.service.acesso;

/**
 * 
 * Classe de sessão que suporta outros usuários, 
 * que serão temporários como o de análise na aplicação.
 * 
 * Esta classe tem caráter especial, por isto não há implementação
 * para usar as classes de cache.
 *
 */
public interface TemporarioSessaoService extends SessaoService {

	/**
	 * Cria um contexto temporário para o cache.
	 */
	void criaContextoTemporario();

	/**
	 * Destroi o contexto atual para recolocar o preexistente.
	 */
	void destroiContextoTemporario();

}
