/*
 * Roots the HIPER_TEF directory set at a fixed local folder. Card transactions also get a
 * secondary request folder under that root. Any other operation gets null from
 * getPastaRequisicaoSecundaria.
 */
package com.ats.tef.service.impl;

import com.ats.tef.model.enumeration.OperacaoTEF;

import java.io.File;

public class HiperDiretorioTEFImpl extends AbstractDiretorioTEF {

	@Override
	protected File getPastaRaiz() {
		return new File("C:/hipertef/");
	}

	@Override
	public File getPastaRequisicaoSecundaria(OperacaoTEF operacao) {
		if (operacao == OperacaoTEF.TRANSACAO_CARTAO)
			return new File(getPastaRaiz(), "HiperLink/1/Req/");
		else
			return null;
	}

}
