/*
 * Appends the final 9999 record with the total number of lines in the file, so it must run after
 * every other record has been added.
 */
package com.ats.efd.service.conteudo.encerramento;

import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.auxiliar.encerramento.Registro9999RegistroEFD;
import com.ats.efd.service.ConteudoArquivoEFDService;

public class RodapeGeralConteudoArquivoEFDService implements ConteudoArquivoEFDService {

	@Override
	public int numeroSequencia() {
		return 99999;
	}

	@Override
	public void geraConteudo(ConteudoArquivoEFD conteudo) {
		
		// Conta os registros e adiciona
		conteudo.getRegistros().add(montaRegistro(contaRegistros(conteudo)));
		
	}
	
	private Registro9999RegistroEFD montaRegistro(int qtd) {
		Registro9999RegistroEFD reg = new Registro9999RegistroEFD();
		reg.setQuantidadeLinhas(qtd);

		return reg;
	}

	private int contaRegistros(ConteudoArquivoEFD conteudo) {
		// Depois de todo o conteúdo gerado, soma 1 por causa do próprio registro 9999
		return (conteudo.getRegistros().size() + 1);
	}

}
