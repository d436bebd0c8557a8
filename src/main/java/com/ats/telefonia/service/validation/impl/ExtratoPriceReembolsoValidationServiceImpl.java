/*
 * Validates the layout settings used to read a price reimbursement statement spreadsheet. The
 * start row must be in 1..65536, and five column fields (Data, NTC, Cust Code, Valor, IMEI) are
 * each checked for presence, a ColunaLetraUtil number in 1..255, and letters in their first one or
 * two characters. Except for the set of columns, it follows the same steps as the commission
 * statement validator. All checks write to one ValidationDSL over the caller's ListaMensagens, and
 * valida's result reflects every check.
 */
package com.ats.telefonia.service.validation.impl;

import com.ats.framework.service.validation.AbstractCollectionValidationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationDSL;
import com.ats.telefonia.service.validation.ExtratoPriceReembolsoValidationService;
import com.ats.telefonia.util.ColunaLetraUtil;
import com.ats.telefoniapojo.model.pojo.ExtratoPriceReembolso;

public class ExtratoPriceReembolsoValidationServiceImpl<Pojo extends ExtratoPriceReembolso> extends AbstractCollectionValidationService<Pojo> implements ExtratoPriceReembolsoValidationService<Pojo> {

	@Override
	public boolean valida(Pojo pojo, String descricao, ListaMensagens msg) {

		ColunaLetraUtil colunaUtil = new ColunaLetraUtil();

		ValidationDSL validation = new ValidationDSL(msg);

		// Inclusive range: a start row of 1 or 65536 is accepted, and 0 is rejected.
		validation.verdadeiro("Linha inicial dos produtos configurada fora da margem permitida (1 até 65536).", (pojo.getLinhaInicio() <= 65536 && pojo.getLinhaInicio() > 0));

		this.validaColuna(validation, pojo.getColunaData(), "Data", colunaUtil);
		this.validaColuna(validation, pojo.getColunaNTC(), "NTC", colunaUtil);
		this.validaColuna(validation, pojo.getColunaCodMobile(), "Cust Code", colunaUtil);
		this.validaColuna(validation, pojo.getColunaValor(), "Valor", colunaUtil);
		this.validaColuna(validation, pojo.getColunaIMEI(), "IMEI", colunaUtil);

		// False if any of the row or column checks above failed.
		return validation.isValid();

	}

	/**
	 * coluna must not be null, since toUpperCase is called on it directly. For example, "  gz"
	 * becomes "GZ" before checking.
	 */
	private void validaColuna(ValidationDSL validation, String coluna, String nomeColuna, ColunaLetraUtil colunaUtil){
		String colunaPlanilha = coluna.toUpperCase().trim();

		// The range test is computed even when the value is empty, so retornaNumero always
		// receives the normalized text; only results 1..255 pass.
		validation.verdadeiro("O preenchimento do campo coluna de " + nomeColuna + " é obrigatório.", !colunaPlanilha.equals(""))
						.verdadeiro("Campo " + nomeColuna + ". Os campos relativos a colunas devem ser preenchidos com valores entre A e GZ” (A..Z; AA..BB;).",
								colunaUtil.retornaNumero(colunaPlanilha) < 256 && colunaUtil.retornaNumero(colunaPlanilha) > 0);

		// Only characters 0 and 1 go through validaLetra; for "ABC" the third letter is judged
		// only by the numeric range above.
		if (colunaPlanilha.length() > 1) {
			validation.verdadeiro("Campo " + nomeColuna + ". Os campos relativos a colunas devem ser preenchidos com valores entre A e GZ” (A..Z; AA..BB;).",
					colunaUtil.validaLetra(colunaPlanilha.charAt(0)) && colunaUtil.validaLetra(colunaPlanilha.charAt(1)));
		} else if (!colunaPlanilha.isEmpty()) {
			// One-character values are checked individually. Empty values reach neither branch, so
			// their only failure is the mandatory-field message.
			validation.verdadeiro("Campo " + nomeColuna + ". Os campos relativos a colunas devem ser preenchidos com valores entre A e GZ” (A..Z; AA..BB;).",
					colunaUtil.validaLetra(colunaPlanilha.charAt(0)));
		}
	}

}
