/*
 * Requires implementers to expose a Filial and a Pessoa through two getters.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;

public interface DocumentoEncerramentoSaida {

	Filial getFilial();
	
	Pessoa getPessoa();
	
}
