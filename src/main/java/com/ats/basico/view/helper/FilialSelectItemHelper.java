package com.ats.basico.view.helper;

/**
 * Helper para identificar a filial que o usuário está logado.
 *
 */
public interface FilialSelectItemHelper {

	/** Retorna o código da filial selecionada pelo usuário no login do sistema. */
	String getCodFilialLogada();
}
