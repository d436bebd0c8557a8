/*
 * Adds separate save and update calls for telephony synchronization parameters to the framework
 * BO.
 */
package com.ats.telefonia.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.telefoniapojo.model.pojo.SincronizacaoTelefonia;

public interface SincronizacaoTelefoniaBO<Pojo extends SincronizacaoTelefonia> extends BO<Pojo>{

	void salvaParametros(Pojo pojo);
	
	void atualizaParametros(Pojo pojo);
}
