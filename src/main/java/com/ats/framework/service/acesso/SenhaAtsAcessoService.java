package com.ats.framework.service.acesso;

import com.ats.basico.model.pojo.Filial;
import com.ats.senha.pojo.auxiliar.SenhaSistema;

/**
 * 
 * Faz a conferência de senha para acessar o sistema.
 *
 */
public interface SenhaAtsAcessoService {
	
	/**
	 * 
	 * Verifica o acesso, retornando a senha do cliente, caso exista.
	 *
	 * @param loggedFilial
	 * @return SenhaSistema
	 */
	public SenhaSistema validaAcesso(Filial loggedFilial);
	
	/**
	 * 
	 * Valida o número de sessões.
	 *
	 * @param senhaSistema
	 */
	public void validaNumeroSessoes(SenhaSistema senhaSistema);

	/**
	 * 
	 * Verifica se você tem acesso a uma opção dada a sua senha.
	 *
	 * @param senhaSistema
	 * @param opcao
	 * @return boolean - se tem acesso
	 */
	public boolean temAcesso(SenhaSistema senhaSistema, String opcao);

	/**
	 * 
	 * Retorna o logo corretamente preparado, conferindo a permissão para a senha
	 *
	 * @param senhaSistema
	 * @return String - o nome do logo
	 */
	public String getClasseLogotipo(final SenhaSistema senhaSistema);
	
	/**
	 * 
	 * Retorna o nome do sistema, conferindo a senha
	 *
	 * @param senhaSistema
	 * @return String - o nome do sistema
	 */
	public String nomeSistema(SenhaSistema senhaSistema);
	
}
