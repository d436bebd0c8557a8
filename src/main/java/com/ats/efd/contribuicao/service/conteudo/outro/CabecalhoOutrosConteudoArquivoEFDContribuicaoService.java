/*
 * Starts the other-information block by appending a register 1001 whose movement indicator is
 * INFORMADOS. The closing service for this block later looks this register up by type and may
 * switch the indicator, so it expects this one to be present.
 */
package com.ats.efd.contribuicao.service.conteudo.outro;

import com.ats.efd.contribuicao.model.pojo.auxiliar.ConteudoArquivoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.outro.Registro1001RegistroEFDContribuicao;
import com.ats.efd.contribuicao.service.ConteudoArquivoEFDContribuicaoService;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;

public class CabecalhoOutrosConteudoArquivoEFDContribuicaoService implements ConteudoArquivoEFDContribuicaoService {

	public int numeroSequencia() {
		return 80001;
	}
	
	public void geraConteudo(ConteudoArquivoEFDContribuicao conteudo) {
		Registro1001RegistroEFDContribuicao reg = new Registro1001RegistroEFDContribuicao();
		// The indicator starts as INFORMADOS and is only downgraded at block close when the block
		// turns out empty.
		reg.setIndicadorMovimento(TipoIndicadorMovimentoEFD.INFORMADOS);
		conteudo.getRegistros().add(reg);
	}

}
