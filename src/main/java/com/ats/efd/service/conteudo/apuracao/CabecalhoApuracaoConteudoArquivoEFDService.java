/*
 * Appends the block E opening record with its movement indicator set to INFORMADOS; the closing
 * service in this package switches it to NAO_INFORMADOS when the block ends up holding no other
 * records.
 */
package com.ats.efd.service.conteudo.apuracao;

import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.auxiliar.apuracao.RegistroE001RegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;
import com.ats.efd.service.ConteudoArquivoEFDService;

public class CabecalhoApuracaoConteudoArquivoEFDService implements ConteudoArquivoEFDService {

	public void geraConteudo(ConteudoArquivoEFD conteudo) {
		RegistroE001RegistroEFD reg = new RegistroE001RegistroEFD();
		reg.setIndicadorMovimento(TipoIndicadorMovimentoEFD.INFORMADOS);
		conteudo.getRegistros().add(reg);
	}

	/**
	 * Returns 30001, lower than the 30100 and 30990 returned by the other block E services shown
	 * here.
	 */
	public int numeroSequencia() {
		return 30001;
	}
}
