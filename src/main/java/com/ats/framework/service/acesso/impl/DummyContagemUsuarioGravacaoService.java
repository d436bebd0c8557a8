/*
 * Satisfies the user-count service with no storage: both counts are zero for any input, the
 * logged-in list is always empty, and updating, clearing expired counts and ending a session do
 * nothing.
 */
package com.ats.framework.service.acesso.impl;

import com.ats.framework.model.pojo.acesso.auxiliar.DadoListagemUsuarioLogado;
import com.ats.framework.service.acesso.ContagemUsuarioGravacaoService;

import java.util.Collections;
import java.util.List;

public class DummyContagemUsuarioGravacaoService implements ContagemUsuarioGravacaoService {

	@Override
	public int contaUsuarios(String cnpjCpf) {
		
		return 0;
	}

	@Override
	public int contaUsuarios(Iterable<String> cnpjsCpfs) {

		return 0;
	}

	@Override
	public void atualizaContagem() {
	
		/* nada a fazer */
	}

	@Override
	public void limpaContagensExpiradas() {
	
		/* nada a fazer */
	}

	@Override
	public List<DadoListagemUsuarioLogado> listaUsuariosLogados() {
		
		// Collections.emptyList is immutable, so callers that try to add to the returned list get
		// UnsupportedOperationException.
		return Collections.emptyList();
	}

	@Override
	public void terminaSessao(DadoListagemUsuarioLogado dado) {
	
		/* nada a fazer */
	}
	
}
