/*
 * Validates the ICMS tax data of an item. A delegate validator runs first, and this class then
 * adds its own errors to the shared message list. Rate and base are required and must lie between
 * zero and the 100% limit, while MVA and the ECF rate are checked only when present. The ECF rate
 * and the ECF tax status must agree: a positive rate needs status TRIBUTADO, and TRIBUTADO needs a
 * nonzero rate. The delegate must be set through setValidationService before valida is called.
 */
package com.ats.basico.service.validation;

import com.ats.basico.model.pojo.itemestoque.IcmsGeral;
import com.ats.basico.model.pojo.itemestoque.enumeration.SituacaoTributaria;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.service.validation.AbstractValidationService;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.MessageUtil;
import com.ats.framework.util.NullUtil;

public class IcmsGeralValidationService<Pojo extends IcmsGeral> extends AbstractValidationService<Pojo> {

	private static final long serialVersionUID = 6653391373956458889L;

	/**
	 * Delegate validator; getValidationService throws while this is null, so valida fails before
	 * any check of its own until it is set.
	 */
	private ValidationService<IcmsGeral> validationService;

	@Override
	public boolean valida(Pojo pojo, String descricao, ListaMensagens msg) {
		// The delegate's result is kept and only checked at the end, so its errors and this
		// class's errors are reported together in one pass.
		boolean valido = getValidationService().valida(pojo, descricao, msg);

		// The three branches exclude each other, so a rate of -5 gets only the below-zero error
		// and skips the upper-limit check; each message ends with a line break.
		if (pojo.getAliquota() == null) {
			msg.adicionarErro(MessageUtil.mensagemCampoVazio("Alíquota de ICMS").concat("\n"));

		} else if (NullUtil.bigDecimalNotNull(pojo.getAliquota()).doubleValue() < 0) {
			msg.adicionarErro("A alíquota de ICMS não pode ser menor que zero.\n");

		} else if (BigDecimalUtil.percentualMaiorQueCem(pojo.getAliquota())) {
			msg.adicionarErro("A alíquota de ICMS não pode ser maior que 100%.\n");
		}

		if (pojo.getBase() == null) {
			msg.adicionarErro(MessageUtil.mensagemCampoVazio("Base de ICMS").concat("\n"));

		} else if (NullUtil.bigDecimalNotNull(pojo.getBase()).doubleValue() < 0) {
			msg.adicionarErro("A base de ICMS não pode ser menor que zero.\n");

		} else if (BigDecimalUtil.percentualMaiorQueCem(pojo.getBase())) {
			msg.adicionarErro("A base de ICMS não pode ser maior que 100%.\n");
		}

		// MVA is optional, and null skips both range checks.
		if (pojo.getMva() != null) {
			if (NullUtil.doubleNotNull(pojo.getMva().doubleValue()) < 0) {
				msg.adicionarErro("O MVA não pode ser menor que zero.\n");

			} else if (BigDecimalUtil.percentualMaiorQueCem(pojo.getMva())) {
				msg.adicionarErro("O MVA não pode ser maior que 100%.\n");
			}
		}

		if (pojo.getAliqIcmsEcf() != null) {
			if (NullUtil.doubleNotNull(pojo.getAliqIcmsEcf().doubleValue()) < 0) {
				msg.adicionarErro("A alíquota de ICMS sobre o ECF não pode ser menor que zero.\n");

			} else if (BigDecimalUtil.percentualMaiorQueCem(pojo.getAliqIcmsEcf())) {
				msg.adicionarErro("A alíquota de ICMS sobre o ECF não pode ser maior que 100%.\n");
			}
			if ((BigDecimalUtil.isZero(pojo.getAliqIcmsEcf()) || BigDecimalUtil.isNull(pojo.getAliqIcmsEcf())) 
					&& pojo.getSituacaoTributariaECF() != null && pojo.getSituacaoTributariaECF().equals(SituacaoTributaria.TRIBUTADO)){
				msg.adicionarErro("A alíquota de ICMS sobre o ECF deve ser maior que zero.\n");
			}
			// A positive ECF rate is only allowed with status TRIBUTADO, and a missing status is
			// reported as an empty field.
			if (BigDecimalUtil.maiorQueZero(pojo.getAliqIcmsEcf())){
				if (pojo.getSituacaoTributariaECF() == null) {
					msg.adicionarErro(MessageUtil.mensagemCampoVazio("Situação tributária do ECF").concat("\n"));
				}else if (!pojo.getSituacaoTributariaECF().equals(SituacaoTributaria.TRIBUTADO)) {
					msg.adicionarErro("Para informar uma alíquota de ICMS sobre o ECF a situação tributária deve ser TRIBUTADO.\n");
				}
			}
		} else {
			// Here the ECF rate is null, so only the TRIBUTADO status can lead to the empty-field
			// error for that rate.
			if (pojo.getSituacaoTributariaECF() != null && pojo.getSituacaoTributariaECF().equals(SituacaoTributaria.TRIBUTADO)) {
				if (BigDecimalUtil.isZero(pojo.getAliqIcmsEcf()) || BigDecimalUtil.isNull(pojo.getAliqIcmsEcf())) {
					msg.adicionarErro(MessageUtil.mensagemCampoVazio("Alíquota de ICMS sobre o ECF").concat("\n"));
				}
			}
		}
		
		// Errors already in msg before this call also make the result false, because the list is
		// shared with the caller.
		if (!valido || msg.contemErros()) {
			return false;
		}
		
		return true;
	}

	public ValidationService<IcmsGeral> getValidationService() {
		if (validationService == null) {
			throw new ValidationException("Serviço de validação não informado.");
		}
		return validationService;
	}

	public void setValidationService(ValidationService<IcmsGeral> validationService) {
		this.validationService = validationService;
	}

}
