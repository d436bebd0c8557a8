/*
 * Declares a user-count refresh for every tenant or only the current one.
 */
package com.ats.framework.service.acesso;

public interface ContagemUsuarioService {

	void atualizaContagemTodosInquilinos();

	void atualizaContagemInquilinoAtual();

}
