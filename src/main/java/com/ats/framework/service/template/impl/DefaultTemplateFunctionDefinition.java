package com.ats.framework.service.template.impl;

import com.ats.framework.service.template.annotation.TemplateFunction;
import com.ats.framework.service.template.annotation.TemplateFunctionDefinition;

/**
 * Contém as implementações das funções default para uso nos templates.
 */
@TemplateFunctionDefinition(scope = "default")
public class DefaultTemplateFunctionDefinition {

	/**
	 * Cria a lista de condições OR para o HQL.
	 * @param nomeCampo Nome do campo para a condição OR.
	 * @param nomeChave Nome da chave para as alternativas OR.
	 * @param quantidadeParams Quantidade de parâmetros para as alternativas OR.
	 * @return Lista de alternativas OR para o HQL.
	 */
	@TemplateFunction
	public String listaOr(String nomeCampo, String nomeChave, String quantidadeParams) {
		StringBuilder sb = new StringBuilder();
		String nomeParametro = new StringBuilder(":obj_").append(trataKey(nomeChave)).toString();
		// Template functions receive their arguments as strings, so the count must be parsed here.
		// A non-numeric value throws NumberFormatException.
		int quantidade = Integer.parseInt(quantidadeParams);
		sb.append(nomeCampo);
		sb.append(" = ");
		sb.append(new StringBuilder(nomeParametro).append(0).toString());
		// listaOr("c.id", "a.b", "3") gives "c.id = :obj_a_b0 or c.id = :obj_a_b1 or c.id =
		// :obj_a_b2". A count of 0 or 1 still yields the single term ending in 0.
		for (int i = 1; i < quantidade; i++) {
			sb.append(" or ");
			sb.append(nomeCampo);
			sb.append(" = ");
			sb.append(new StringBuilder(nomeParametro).append(i).toString());
		}
		return sb.toString();
	}
	
	/**
	 * Trata a chave, trocando o ponto (.) por sublinhado (_).
	 * @param chave Chave.
	 * @return Chave tratada.
	 */
	protected String trataKey(String chave) {
		// Dots are replaced so the key stays part of one parameter name, for example "a.b" becomes
		// "a_b".
		chave = chave.replace(".", "_");
		return chave;
	}
}
