/*
 * Vendedor contract that extends ColaboradorBO with an ECF synchronisation query by date and a
 * listing by Filial.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Vendedor;

import java.util.Collection;
import java.util.Date;

public interface VendedorBO<Pojo extends Vendedor> extends ColaboradorBO<Pojo> {

	/**
	 * Both methods here return Collection<Vendedor> rather than Collection<Pojo>.
	 */
	@SuppressWarnings("rawtypes")
	public Collection<Vendedor> getVendedoresParaSincronizacaoECF(Date date);
	
	@SuppressWarnings("rawtypes")
	public Collection<Vendedor> buscaVendedorPorFilial(Filial filial);

}
