/*
 * Adds a single M001 record to the content, always with the movement indicator INFORMADOS, and
 * reads nothing else from the content it is given.
 */
package com.ats.efd.contribuicao.service.conteudo.apuracao.contribuicao.credito;

import com.ats.efd.contribuicao.model.pojo.auxiliar.ConteudoArquivoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.apuracao.contribuicao.credito.RegistroM001RegistroEFDContribuicao;
import com.ats.efd.contribuicao.service.ConteudoArquivoEFDContribuicaoService;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;

public class CabecalhoApuracaoContribuicaoCreditoConteudoArquivoEFDContribuicaoService implements
		ConteudoArquivoEFDContribuicaoService {

	public int numeroSequencia() {
		return 70001;
	}
	
	@Override
	public void geraConteudo(ConteudoArquivoEFDContribuicao conteudo) {
		
		RegistroM001RegistroEFDContribuicao reg = new RegistroM001RegistroEFDContribuicao();
		// The indicator is fixed rather than derived, so the record claims movement is reported
		// whatever the rest of the content holds.
		reg.setIndicadorMovimento(TipoIndicadorMovimentoEFD.INFORMADOS);
		// Appends to the end of the shared list, so the record follows any records already added.
		conteudo.getRegistros().add(reg);
		
	}

}
