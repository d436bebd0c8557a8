/*
 * Validates a cheque before it is saved by adding every failed rule to the ListaMensagens instead
 * of stopping at the first one. It returns true only when the list holds no errors afterwards. The
 * person check and the duplicate check call the injected PessoaBO and ChequeBO, whose getters
 * throw ConfigurationException when they were not set.
 */
package com.ats.banco.service.validation.impl;

import com.ats.banco.model.bo.ChequeBO;
import com.ats.banco.model.pojo.Cheque;
import com.ats.banco.service.validation.ChequeValidationService;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.validation.AbstractValidationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;

/**
 * Checks the required fields of a cheque, that the entry date is not before the issue date, that
 * the person exists and that no other cheque has the same bank, agency, account and number.
 */
public class ChequeValidationServiceImpl<Pojo extends Cheque> extends AbstractValidationService<Pojo> implements ChequeValidationService<Pojo> {

	private static final long serialVersionUID = 1L;

	private ChequeBO<Pojo> chequeBO;

	private PessoaBO<Pessoa> pessoaBO;

	@Override
	public boolean valida(Pojo pojo, String descricao, ListaMensagens msg) {
		if (NullUtil.isEmpty(pojo.getBanco())) {
			msg.adicionarErro("O preenchimento do código do banco é obrigatório.");
		}
		if (NullUtil.isEmpty(pojo.getAgencia())) {
			msg.adicionarErro("O preenchimento do código da agência é obrigatório.");
		}
		if (NullUtil.isEmpty(pojo.getConta())) {
			msg.adicionarErro("O preenchimento do campo \"Conta\" é obrigatório.");
		}
		// The number must be greater than zero; for example, 0 or -5 both add this error.
		if (NullUtil.integerNotNull(pojo.getNumeroCheque()) <= 0) {
			msg.adicionarErro("O número do cheque deve ser maior que zero.");
		}
		if (NullUtil.doubleNotNull(pojo.getValorCheque()) <= 0) {
			msg.adicionarErro("O valor do cheque deve ser maior que zero.");
		}
		if (pojo.getDataEmissao() == null) {
			msg.adicionarErro("O preenchimento do campo \"Data de emissão\" é obrigatório.");
		}
		if (pojo.getDataEntrada() == null) {
			msg.adicionarErro("O preenchimento do campo \"Data de entrada\" é obrigatório.");
		}
		// Runs only when both dates exist, so a missing date yields just its own required-field
		// message. The entry date goes first as the one that must be greater than or equal to the
		// issue date: issue on the 10th with entry on the 9th fails, while entry on the 10th
		// passes.
		if (pojo.getDataEmissao() != null && pojo.getDataEntrada() != null) {
			ValidationUtil.maiorIgualA(pojo.getDataEntrada(), pojo.getDataEmissao(), null, "Data de entrada ", "Data de emissão ", msg);
		}
		if (NullUtil.isEmpty(pojo.getHistorico())) {
			msg.adicionarErro("O preenchimento do campo \"Histórico\" é obrigatório.");
		}
		if (pojo.getPessoa() == null) {
			msg.adicionarErro("O preenchimento do campo \"Pessoa\" é obrigatório.");
		} else if (getPessoaBO().busca(pojo.getPessoa()) == null) {
			msg.adicionarErro("A pessoa informada no cheque não está cadastrada.");
		}
		// The duplicate lookup needs the whole key, so it runs only when the fields above passed.
		if (!msg.contemErros()) {
			Pojo existente = getChequeBO().busca(pojo.getBanco(), pojo.getAgencia(), pojo.getConta(), pojo.getNumeroCheque());
			// A match with a different id, or any match while this cheque has no id yet, is a
			// duplicate. For example, a new cheque that matches stored cheque 7 fails, while
			// editing cheque 7 and finding cheque 7 passes.
			if (existente != null && (pojo.getId() == null || !pojo.getId().equals(existente.getId()))) {
				msg.adicionarErro("Já existe, no sistema, um cheque com os mesmos banco, agência, conta e nº de cheque. Verifique os valores digitados e tente novamente.");
			} else if (existente != null && existente != pojo) {
				// a busca trouxe à sessão o próprio cheque alterado: a alteração grava o do diálogo
				getChequeBO().desanexa(existente);
			}
		}
		// contemErros looks at the whole list, so errors that were already in msg before this call
		// also make the result false.
		return !msg.contemErros();
	}

	public ChequeBO<Pojo> getChequeBO() {
		// The missing BO is reported only when validation reaches a step that uses it: for
		// cheques, only after all the field checks have passed.
		if (chequeBO == null) {
			throw new ConfigurationException("BO de cheques não configurado.");
		}
		return chequeBO;
	}

	public void setChequeBO(ChequeBO<Pojo> chequeBO) {
		this.chequeBO = chequeBO;
	}

	public PessoaBO<Pessoa> getPessoaBO() {
		if (pessoaBO == null) {
			throw new ConfigurationException("BO de pessoas não configurado.");
		}
		return pessoaBO;
	}

	public void setPessoaBO(PessoaBO<Pessoa> pessoaBO) {
		this.pessoaBO = pessoaBO;
	}
}
