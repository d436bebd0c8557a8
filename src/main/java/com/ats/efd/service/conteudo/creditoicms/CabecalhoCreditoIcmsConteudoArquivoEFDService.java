/*
 * Adds the opening G001 record of the ICMS credit control block, marked INFORMADOS; the block's
 * closing service later counts the block's records and switches this indicator to NAO_INFORMADOS
 * when the block holds no data.
 */
package com.ats.efd.service.conteudo.creditoicms;

import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.auxiliar.creditoicms.RegistroG001RegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;
import com.ats.efd.service.ConteudoArquivoEFDService;

public class CabecalhoCreditoIcmsConteudoArquivoEFDService implements ConteudoArquivoEFDService {

	@Override
	public void geraConteudo(ConteudoArquivoEFD conteudo) {
		
		// Cria o registro e adiciona
		RegistroG001RegistroEFD reg = new RegistroG001RegistroEFD();
		reg.setIndicadorMovimento(TipoIndicadorMovimentoEFD.INFORMADOS);
		conteudo.getRegistros().add(reg);
		
	}
	
	@Override
	public int numeroSequencia() {
		return 40001;
	}
	
}
