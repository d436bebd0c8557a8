/*
 * Validates accounting history entries. The description and nature must be filled, any wildcard in
 * the description must be one the pattern allows, and each linked debit or credit account must
 * match both the history's nature and its own account nature. The checks stop at the first failing
 * stage, in that order, before the generic validation runs.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.HistoricoContabilBO;
import com.ats.basico.model.pojo.HistoricoContabil;
import com.ats.basico.model.pojo.enumeration.NaturezaContaContabil;
import com.ats.basico.model.pojo.enumeration.NaturezaHistoricoContabil;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;

import java.util.regex.Pattern;

public class HistoricoContabilBOImpl<Pojo extends HistoricoContabil> extends GenericBO<Pojo, Long>
		implements HistoricoContabilBO<Pojo> {

	private static final long serialVersionUID = -7770198734624912944L;

	@Override
	public boolean valida(Pojo pojo) {
		ValidationDSL validation = new ValidationDSL();

		// This first stage stops when the description or the nature is missing, so the later rules
		// never see a null nature from it.
		validation
				.naoVazio("Descrição", pojo.getHistorico())
				.naoNulo("Natureza", pojo.getNatureza())
				.valida();

		validaCoringas(pojo.getHistorico(), validation);

		if (pojo.getNatureza() != null && pojo.getContaDebito() != null) {
			// A debit account is accepted only when the history is DEBITO or INDIFERENTE and the
			// account itself is DEBITO. For example, a CREDITO history with any debit account
			// fails.
			validation.verdadeiro("No campo \"Conta de débito\" só poderão ser informadas contas cuja natureza seja Débito",
					(pojo.getNatureza().equals(NaturezaHistoricoContabil.DEBITO) || pojo.getNatureza().equals(NaturezaHistoricoContabil.INDIFERENTE)) && pojo.getContaDebito().getNatureza().equals(NaturezaContaContabil.DEBITO));
		}

		if (pojo.getNatureza() != null && pojo.getContaCredito() != null) {
			validation.verdadeiro("No campo \"Conta de crédito\" só poderão ser informadas contas cuja natureza seja Crédito",
					(pojo.getNatureza().equals(NaturezaHistoricoContabil.CREDITO) || pojo.getNatureza().equals(NaturezaHistoricoContabil.INDIFERENTE)) && pojo.getContaCredito().getNatureza().equals(NaturezaContaContabil.CREDITO));
		}

		validation.valida();

		return super.valida(pojo);
	}

	@Override
	public void validaCoringas(String historico, ValidationDSL validation){
		if (!NullUtil.isEmpty(historico)) {
			// The pattern flags a "$" not followed by N, OBS, DMA or DOC, and a "$" at the end. So
			// "Pago $DOC" passes, "Pago $X" fails and "Total $" fails.
			Pattern patternSimbolo = Pattern.compile("(\\$(?!N|OBS|DMA|DOC))|(\\$$)");

			if (patternSimbolo.matcher(historico).find()) {
				final ListaMensagens mensagem = new ListaMensagens();
				mensagem.adicionarErro(
						"O curinga utilizado na descrição do histórico não é válido. Verifique as orientações sobre a utilização de curingas listadas na tela e tente novamente. ");
				// The message is added to the caller's DSL and raised at once, so later rules in
				// valida never run on a bad wildcard.
				validation.adiciona(mensagem).valida();
			}
		}
	}

}
