/*
 * Forwards boleto operations for a branch straight to the configured BoletoAtsBO: listing by
 * filial, marking one boleto as viewed and checking whether a branch has notifications. Every call
 * goes through getBo, which throws ConfigurationException until setBo has been called.
 */
package com.ats.financeiro.facade.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.facade.BoletoAtsFacade;
import com.ats.financeiro.model.bo.BoletoAtsBO;
import com.ats.financeiro.model.pojo.BoletoAts;
import com.ats.framework.exception.ConfigurationException;

import java.util.List;

public class BoletoAtsFacadeImpl<Pojo extends BoletoAts> implements
		BoletoAtsFacade<Pojo> {
	
	private BoletoAtsBO<Pojo> bo;
	
	@Override
	public List<Pojo> buscaPelaFilial(final Filial filial) {
		return getBo().buscaPelaFilial(filial);
	}

	@Override
	public void marcaVisualizado(final Pojo boleto) {
		getBo().marcaVisualizado(boleto);
	}

	@Override
	public boolean existeNotificacaoFilial(final Filial filial) {
		return getBo().existeNotificacaoFilial(filial);
	}

	public BoletoAtsBO<Pojo> getBo() {
		if(bo == null){
			throw new ConfigurationException("Não foi configurado o BO.");
		}
		return bo;
	}

	public void setBo(final BoletoAtsBO<Pojo> bo) {
		this.bo = bo;
	}
}
