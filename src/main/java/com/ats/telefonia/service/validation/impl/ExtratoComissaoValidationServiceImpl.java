/*
 * Validates the layout settings used to read a commission statement spreadsheet. The first data
 * row must lie in 1..65536, and six column fields (Data, NTC, Cust Code, Valor, Tipo Operação,
 * Plano) must each hold letters accepted by ColunaLetraUtil. valida runs every check against one
 * ValidationDSL that wraps the caller's ListaMensagens, so each check runs regardless of earlier
 * failures. One ColunaLetraUtil instance is created per call and shared by all the column checks.
 */
package com.ats.telefonia.service.validation.impl;

import com.ats.framework.service.validation.AbstractCollectionValidationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationDSL;
import com.ats.telefonia.service.validation.ExtratoComissaoValidationService;
import com.ats.telefonia.util.ColunaLetraUtil;
import com.ats.telefoniapojo.model.pojo.ExtratoComissao;

public class ExtratoComissaoValidationServiceImpl<Pojo extends ExtratoComissao> extends AbstractCollectionValidationService<Pojo> implements ExtratoComissaoValidationService<Pojo> {

	@Override
	public boolean valida(Pojo pojo, String descricao, ListaMensagens msg) {

		ColunaLetraUtil colunaUtil = new ColunaLetraUtil();

		ValidationDSL validation = new ValidationDSL(msg);

		// Both bounds are inclusive: 1 and 65536 pass, while 0 and 65537 fail.
		validation.verdadeiro("Linha inicial dos produtos configurada fora da margem permitida (1 até 65536).", (pojo.getLinhaInicio() <= 65536 && pojo.getLinhaInicio() > 0));

		this.validaColuna(validation, pojo.getColunaData(), "Data", colunaUtil);
		this.validaColuna(validation, pojo.getColunaNTC(), "NTC", colunaUtil);
		this.validaColuna(validation, pojo.getColunaCodMobile(), "Cust Code", colunaUtil);
		this.validaColuna(validation, pojo.getColunaValor(), "Valor", colunaUtil);
		this.validaColuna(validation, pojo.getColunaTipoOperacao(), "Tipo Operação", colunaUtil);
		this.validaColuna(validation, pojo.getColunaPlano(), "Plano", colunaUtil);

		// Reflects every check recorded on this DSL, because all six column checks have already
		// run.
		return validation.isValid();

	}

	/**
	 * coluna must be non-null because it is dereferenced at once. The value is upper-cased and
	 * trimmed before any test, so " ab " is checked as "AB".
	 */
	private void validaColuna(ValidationDSL validation, String coluna, String nomeColuna, ColunaLetraUtil colunaUtil){
		String colunaPlanilha = coluna.toUpperCase().trim();

		// Both conditions are evaluated even for an empty value, so retornaNumero is also called
		// with ""; the number it returns must be from 1 to 255 inclusive.
		validation.verdadeiro("O preenchimento do campo coluna de " + nomeColuna + " é obrigatório.", !colunaPlanilha.equals(""))
				.verdadeiro("Campo " + nomeColuna + ". Os campos relativos a colunas devem ser preenchidos com valores entre A e GZ” (A..Z; AA..BB;).",
						colunaUtil.retornaNumero(colunaPlanilha) < 256 && colunaUtil.retornaNumero(colunaPlanilha) > 0);

		// validaLetra tests only the first two characters; any further characters are covered only
		// by the retornaNumero range check. An empty value skips both branches and is left to the
		// checks above.
		if (colunaPlanilha.length() > 1) {
			validation.verdadeiro("Campo " + nomeColuna + ". Os campos relativos a colunas devem ser preenchidos com valores entre A e GZ” (A..Z; AA..BB;).",
					colunaUtil.validaLetra(colunaPlanilha.charAt(0)) && colunaUtil.validaLetra(colunaPlanilha.charAt(1)));
		} else if (!colunaPlanilha.isEmpty()) {
			// A single character such as "G" must itself pass validaLetra. The same message text
			// is reused here, so one bad column may produce it more than once.
			validation.verdadeiro("Campo " + nomeColuna + ". Os campos relativos a colunas devem ser preenchidos com valores entre A e GZ” (A..Z; AA..BB;).",
					colunaUtil.validaLetra(colunaPlanilha.charAt(0)));
		}
	}

}
