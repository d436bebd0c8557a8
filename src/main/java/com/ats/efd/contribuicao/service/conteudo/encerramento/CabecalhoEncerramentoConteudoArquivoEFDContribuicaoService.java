/*
 * Starts the closing block by appending a 9001 opening record whose movement indicator is always
 * INFORMADOS, since the closing block always carries the 9900 totals and 9990/9999 records added
 * after it.
 */
package com.ats.efd.contribuicao.service.conteudo.encerramento;

import com.ats.efd.contribuicao.model.pojo.auxiliar.ConteudoArquivoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.encerramento.Registro9001RegistroEFDContribuicao;
import com.ats.efd.contribuicao.service.ConteudoArquivoEFDContribuicaoService;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;

public class CabecalhoEncerramentoConteudoArquivoEFDContribuicaoService implements
		ConteudoArquivoEFDContribuicaoService {

	@Override
	public int numeroSequencia() {
		return 90001;
	}

	@Override
	public void geraConteudo(ConteudoArquivoEFDContribuicao conteudo) {
		Registro9001RegistroEFDContribuicao reg = new Registro9001RegistroEFDContribuicao();
		
		reg.setIndicadorMovimento(TipoIndicadorMovimentoEFD.INFORMADOS);
		
		conteudo.getRegistros().add(reg);
	}
	
}
