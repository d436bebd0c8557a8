/*
 * Adds the opening record of the goods-document block: one C001 marked INFORMADOS, which the
 * closing C990 service in this package rewrites to NAO_INFORMADOS when the block's count is low.
 */
package com.ats.efd.service.conteudo.mercadoria;

import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC001RegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;
import com.ats.efd.service.ConteudoArquivoEFDService;

/**
 * Classe de criação de ConteudoArquivoEFDService - Registro C001
 * 
 *
 */
public class CabecalhoDocumentosConteudoArquivoEFDService implements ConteudoArquivoEFDService {
	
	@Override
	public void geraConteudo(ConteudoArquivoEFD conteudo) {
		RegistroC001RegistroEFD reg = new RegistroC001RegistroEFD();
		
		// Starts as INFORMADOS because the content does not exist yet when this runs.
		reg.setIndicadorMovimento(TipoIndicadorMovimentoEFD.INFORMADOS);
		
		conteudo.getRegistros().add(reg);
	}
	
	public int numeroSequencia() {
		return 10001;
	}
}
