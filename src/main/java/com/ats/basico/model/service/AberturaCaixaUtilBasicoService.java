package com.ats.basico.model.service;

/**
 * isSubCaixaAbertoById returns a Boolean wrapper, so its result may be null, unlike the primitive
 * from usuarioAtualPossuiSubcaixa.
 */
public interface AberturaCaixaUtilBasicoService {
	
	/** Função para retornar se o subcaixa abrtio ou não pelo ID **/
	public Boolean isSubCaixaAbertoById(Long idSubCaixa);

	/** Função para verificar se o usuario logado possui subcaixa aberto **/
	public boolean usuarioAtualPossuiSubcaixa();
	
}
