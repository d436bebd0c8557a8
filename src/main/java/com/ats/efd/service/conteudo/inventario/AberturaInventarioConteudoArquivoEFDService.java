/*
 * Adds the opening H001 record of the inventory block, marked INFORMADOS; the inventory closing
 * service counts the block's lines and switches this indicator to NAO_INFORMADOS when only the
 * opening and closing lines exist.
 */
package com.ats.efd.service.conteudo.inventario;

import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.auxiliar.inventario.RegistroH001RegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;
import com.ats.efd.service.ConteudoArquivoEFDService;

public class AberturaInventarioConteudoArquivoEFDService implements ConteudoArquivoEFDService {

	@Override
	public int numeroSequencia() {
		return 60001;
	}
	
	@Override
	public void geraConteudo(ConteudoArquivoEFD conteudo) {
		
		// Cria o registro do cabeçalho e adiciona
		RegistroH001RegistroEFD reg = new RegistroH001RegistroEFD();
		reg.setIndicadorMovimento(TipoIndicadorMovimentoEFD.INFORMADOS);
		conteudo.getRegistros().add(reg);
		
	}

}
