/*
 * Saves and updates synchronization parameters through the DAO.
 */
package com.ats.telefonia.model.bo.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.telefonia.model.bo.SincronizacaoTelefoniaBO;
import com.ats.telefoniapojo.model.pojo.SincronizacaoTelefonia;

public class SincronizacaoTelefoniaBOImpl<Pojo extends SincronizacaoTelefonia> extends GenericBO<Pojo, Long> implements
		SincronizacaoTelefoniaBO<Pojo> 

{

	private static final long serialVersionUID = 1L;

	@Override
	public void salvaParametros(Pojo pojo)
	{
		// Pending work is flushed before the DAO insert; atualizaParametros flushes before its
		// update the same way.
		super.flush();
		this.getDao().inclui(pojo);
	}

	@Override
	public void atualizaParametros(Pojo pojo)
	{
		super.flush();
		this.getDao().altera(pojo);
	}
}
