/*
 * Declares telephony plan services that combine the framework, display and official-code BOs, with
 * a listing of active plans and list-based save and update.
 */
package com.ats.telefonia.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;

import java.util.Collection;
import java.util.List;

public interface PlanoTelefoniaBO<Pojo extends PlanoTelefonia> extends BO<Pojo>, ExibicaoBO<Pojo>, CodigoOficialBO<Pojo>{

	Collection<Pojo> listaPlanosAtivos();
	
	void salvarListaPlano(List<PlanoTelefonia> lstPlanos)	;
	
	void atualizaListaPlano(List<PlanoTelefonia> lstPlanos)	;

	/**
	 * Filters plans by the given operation and returns them as Pojo, while the save and update
	 * lists take the base class.
	 */
	List<Pojo> filtraPlanosAtivosPorOperacao(OperacaoTelefonia operacaoTelefonia);
	
}
