/*
 * Builds the user-facing message for an already used NF-e number, and picks a fiscal note model
 * for an outgoing document. The model depends on the document's series and, for series "001", on
 * whether its operation is flagged as a manual note.
 */
package com.ats.documentofiscal.util;

import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.framework.util.NullUtil;

import java.text.MessageFormat;

public class DocumentoFiscalUtil {
	public static String mensagemNFeRepetida(String numeroNota) {
		// MessageFormat puts numeroNota into {0}. Because the argument is a String, it is inserted
		// as is, with no number grouping.
		return MessageFormat.format(
				"O número {0} a ser atribuído para esta nota fiscal já foi utilizado, e portanto não será possível "
						+ "emiti-la eletronicamente (NF-e). Entre em contato com o suporte da Exemplo Software, mostre "
						+ "esta mensagem e peça auxílio quanto à duplicidade de número de NF-e (verifique nos "
						+ "parâmetros da filial logada o próximo número de NF-e).",
				numeroNota);
	}

	public static void carregaModeloNF(DocumentoSaida doc) {
		// Uppercasing lets a lowercase "d" or "u" match the same branches as "D" and "U".
		String modeloNF = NullUtil.stringNotNull(doc.getSerie()).toUpperCase();

		if (modeloNF.equals("D")) {
			doc.setModeloNotaFiscal(ModeloNotaFiscal.NF_VENDA_CONSUMIDOR);
		} else if (modeloNF.equals("U")) {
			doc.setModeloNotaFiscal(ModeloNotaFiscal.NF_SAIDA);
		} else if (modeloNF.equals("001") && doc.getOperacao() != null && doc.getOperacao().getNotaFiscalManual() != null
				&& doc.getOperacao().getNotaFiscalManual()) {
			doc.setModeloNotaFiscal(ModeloNotaFiscal.NF_SAIDA);
		} else {
			// Any other series falls through to NF_ELETRONICA, for example "1", or "001" on an
			// operation whose manual flag is false or missing.
			doc.setModeloNotaFiscal(ModeloNotaFiscal.NF_ELETRONICA);
		}
	}
}
