/*
 * Lists cheque movements as master-detail pages. The filter's emitted/received flag chooses which
 * of two separately set BOs builds the paginator. Each BO getter throws ConfigurationException if
 * its BO was never set, so a call needs only the BO for the branch it takes.
 */
package com.ats.banco.facade.impl;

import com.ats.banco.facade.MovimentacaoChequesFacade;
import com.ats.banco.model.bo.ChequeEmitidoBO;
import com.ats.banco.model.bo.ChequeRecebidoBO;
import com.ats.banco.model.pojo.Cheque;
import com.ats.banco.model.pojo.ChequeEmitido;
import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.banco.model.pojo.auxiliar.DetalheCheques;
import com.ats.banco.model.pojo.auxiliar.MestreCheques;
import com.ats.banco.model.pojo.enumeration.EmitidoRecebido;
import com.ats.banco.model.pojo.filtro.MovimentacaoChequesFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.util.collection.Paginator;

public class MovimentacaoChequesFacadeImpl<Pojo extends Cheque> implements MovimentacaoChequesFacade<Pojo> {

	private ChequeEmitidoBO<ChequeEmitido> chequeEmitidoBO;
	private ChequeRecebidoBO<ChequeRecebido> chequeRecebidoBO;

	@Override
	public Paginator<MestreDetalhe<MestreCheques, DetalheCheques>> listaDados(MovimentacaoChequesFilter filtro) {
		// EMITIDO goes to the issued-cheque BO and any other value goes to the received-cheque BO.
		// A null flag throws NullPointerException here because equals is called on it.
		if (filtro.getEmitidoRecebido().equals(EmitidoRecebido.EMITIDO))
			return getChequeEmitidoBO().paginadorConsultaMovimentacaoCheques(filtro);
		else
			return getChequeRecebidoBO().paginadorConsultaMovimentacaoCheques(filtro);
	}

	public void setChequeRecebidoBO(ChequeRecebidoBO<ChequeRecebido> chequeRecebidoBO) {
		this.chequeRecebidoBO = chequeRecebidoBO;
	}

	public ChequeRecebidoBO<ChequeRecebido> getChequeRecebidoBO() {
		if (chequeRecebidoBO == null)
			throw new ConfigurationException("BO de cheque recebido não configurado.");
		return chequeRecebidoBO;
	}

	public void setChequeEmitidoBO(ChequeEmitidoBO<ChequeEmitido> chequeEmitidoBO) {
		this.chequeEmitidoBO = chequeEmitidoBO;
	}

	public ChequeEmitidoBO<ChequeEmitido> getChequeEmitidoBO() {
		if (chequeEmitidoBO == null)
			throw new ConfigurationException("BO de cheque emitido não configurado.");
		return chequeEmitidoBO;
	}
}
