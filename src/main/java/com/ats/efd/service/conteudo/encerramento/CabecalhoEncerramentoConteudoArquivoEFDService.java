/*
 * Adds the opening 9001 record of the closing block, marked INFORMADOS; the 9900 service later
 * counts it under its own type, and the 9990 service counts it as a closing-block line.
 */
package com.ats.efd.service.conteudo.encerramento;

import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.auxiliar.encerramento.Registro9001RegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;
import com.ats.efd.service.ConteudoArquivoEFDService;

public class CabecalhoEncerramentoConteudoArquivoEFDService implements ConteudoArquivoEFDService {

	@Override
	public int numeroSequencia() {
		return 90001;
	}

	@Override
	public void geraConteudo(ConteudoArquivoEFD conteudo) {
		
		Registro9001RegistroEFD reg = new Registro9001RegistroEFD();
		reg.setIndicadorMovimento(TipoIndicadorMovimentoEFD.INFORMADOS);
		conteudo.getRegistros().add(reg);
		
	}

}
