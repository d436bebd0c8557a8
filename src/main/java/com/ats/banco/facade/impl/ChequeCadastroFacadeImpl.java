/*
 * Guards edits and deletions of cheques before handing them to the generic cadastro flow, and
 * looks up bank accounts through a separately injected account BO. For received cheques, altera
 * and exclui first ask the ChequeRecebidoBO, obtained by casting the inherited getBo(), whether
 * the cheque already has movements, and report an error through the message service when it does.
 * The inherited operation is then called in every case. The account BO must be set through its
 * setter before buscaConta is used.
 */
package com.ats.banco.facade.impl;

import com.ats.banco.facade.ChequeCadastroFacade;
import com.ats.banco.model.bo.ChequeEmitidoBO;
import com.ats.banco.model.bo.ChequeRecebidoBO;
import com.ats.banco.model.pojo.Cheque;
import com.ats.banco.model.pojo.ChequeEmitido;
import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.basico.model.bo.ContaBancariaBO;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.util.NullUtil;

public class ChequeCadastroFacadeImpl<Pojo extends Cheque> extends GenericCadastroFacade<Pojo> implements ChequeCadastroFacade<Pojo> {

	/**
	 * Injected by setter and read only through getContaBancariaBO, which checks that it was set.
	 */
	private ContaBancariaBO<ContaBancaria> contaBancariaBO;

	@Override
	public ContaBancaria buscaConta(String banco, String agencia, String conta) {
		return this.getContaBancariaBO().buscaPeloCodigo(banco, agencia, conta);
	}

	public ContaBancariaBO<ContaBancaria> getContaBancariaBO() {
		// A missing account BO is a wiring problem, so it surfaces as a ConfigurationException
		// rather than a NullPointerException at the call site.
		if (this.contaBancariaBO == null) {
			throw new ConfigurationException("BO de conta bancária não configurado.");
		}
		return this.contaBancariaBO;
	}

	public void setContaBancariaBO(ContaBancariaBO<ContaBancaria> contaBancariaBO) {
		this.contaBancariaBO = contaBancariaBO;
	}

	@Override
	public void altera(final Pojo pojo) {
		if(pojo instanceof ChequeRecebido) {
			// The cast requires the configured BO to be a ChequeRecebidoBO whenever a
			// ChequeRecebido is edited.
			boolean isChequeAlterado = ((ChequeRecebidoBO)getBo()).verificaSituacaoCheque((ChequeRecebido)pojo);
			if(isChequeAlterado) {
				String msg = null;
				
				// Only the quitado state and the two devolução states produce a message; any other
				// state leaves msg null, so nothing is reported for it.
				if (pojo.getSituacao().name().equals("QUITADO")) {
					msg = "Não é possivel alterar um cheque quitado.";
				} else if(pojo.getSituacao().name().equals("DEVOLUCAO_TEMPORARIA") || pojo.getSituacao().name().equals("DEVOLUCAO_DEFINITIVA")) {
					msg = "Não é possivel alterar um cheque devolvido.";
				} 
				
				if(!NullUtil.isEmpty(msg)) {
					getMsgService().error(msg);
				}
			}
		}
		super.altera(pojo);
	}

	@Override
	public boolean exclui(final Pojo pojo) {
		if(pojo instanceof ChequeRecebido) {
			boolean isChequeAlterado = ((ChequeRecebidoBO)getBo()).verificaSituacaoCheque((ChequeRecebido)pojo);
			if(isChequeAlterado) {
				getMsgService().error("Não é possivel exclui este cheque, pois já existe movimentações para o mesmo.");
			}
		}
		return super.exclui(pojo);
	}
	
	@Override
	public boolean isMovimentoChequeAvulso(final Pojo pojo) {
		// Only emitted cheques can be avulso movements; any other cheque type answers false
		// without asking the BO.
		if(pojo instanceof ChequeEmitido) {
			return ((ChequeEmitidoBO)getBo()).isMovimentoChequeAvulso((ChequeEmitido)pojo);
		}
		
		return false;
	}
}
