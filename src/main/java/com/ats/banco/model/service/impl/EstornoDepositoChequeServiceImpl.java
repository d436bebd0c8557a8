/*
 * Reverses cheque deposits chosen by id. An empty selection is rejected first. Then each deposit
 * is loaded, the return reasons of the matching auxiliary cheques are copied onto its cheques, and
 * the deposit is removed through the BO. The BO is injected through the setter, and its getter
 * throws ConfigurationException when it was never set.
 */
package com.ats.banco.model.service.impl;

import com.ats.banco.model.bo.DepositoChequeBO;
import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.banco.model.pojo.DepositoCheque;
import com.ats.banco.model.pojo.auxiliar.ChequeRecebidoAux;
import com.ats.banco.model.service.EstornoDepositoChequeService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.NullUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Reverses a deposit by removing it through DepositoChequeBO, whose exclusion puts the cheques
 * back (temporarily returned when they carry a return reason, open otherwise) and removes the bank
 * movements of the deposit.
 */
public class EstornoDepositoChequeServiceImpl implements EstornoDepositoChequeService {

	private static final long serialVersionUID = 1L;

	private DepositoChequeBO<DepositoCheque> depositoChequeBO;

	@Override
	public void preencheCampos(HashMap<Long, Collection<ChequeRecebidoAux>> mapEstornos) {
		if (NullUtil.isEmpty(mapEstornos)) {
			throw new ValidationException("Nenhum depósito foi selecionado para estorno. Selecione um depósito e tente novamente.");
		}
		for (Map.Entry<Long, Collection<ChequeRecebidoAux>> entrada : mapEstornos.entrySet()) {
			DepositoCheque deposito = getDepositoChequeBO().buscaPeloId(entrada.getKey());
			// A missing id stops the loop with an exception; deposits earlier in the map have
			// already been passed to exclui by then.
			if (deposito == null) {
				throw new ValidationException("O depósito selecionado não foi encontrado.");
			}
			for (ChequeRecebido cheque : NullUtil.collectionNotNull(deposito.getChequesRecebidos())) {
				for (ChequeRecebidoAux aux : NullUtil.collectionNotNull(entrada.getValue())) {
					// Cheques are matched by id. A cheque without an id is skipped, and an
					// auxiliary cheque whose id matches no cheque of this deposit has no effect.
					if (cheque.getId() != null && cheque.getId().equals(aux.getId())) {
						cheque.setMotivoDevolucao(aux.getMotivoDevolucaoAux());
					}
				}
			}
			// Runs only after the reasons are copied, because exclui receives this same deposit
			// object with its cheques.
			getDepositoChequeBO().exclui(deposito);
		}
	}

	public DepositoChequeBO<DepositoCheque> getDepositoChequeBO() {
		if (depositoChequeBO == null) {
			throw new ConfigurationException("BO de depósitos de cheques não informado.");
		}
		return depositoChequeBO;
	}

	public void setDepositoChequeBO(DepositoChequeBO<DepositoCheque> depositoChequeBO) {
		this.depositoChequeBO = depositoChequeBO;
	}
}
