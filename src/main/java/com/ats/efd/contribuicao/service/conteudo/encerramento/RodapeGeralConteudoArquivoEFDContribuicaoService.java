/*
 * Appends the final 9999 record, whose count is every record in the list plus the 9999 line
 * itself. This count is right only if nothing is added after this record.
 */
package com.ats.efd.contribuicao.service.conteudo.encerramento;

import com.ats.efd.contribuicao.model.pojo.auxiliar.ConteudoArquivoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.encerramento.Registro9999RegistroEFDContinuando;
import com.ats.efd.contribuicao.service.ConteudoArquivoEFDContribuicaoService;

public class RodapeGeralConteudoArquivoEFDContribuicaoService implements
		ConteudoArquivoEFDContribuicaoService {

	@Override
	public int numeroSequencia() {
		return 99999;
	}

	@Override
	public void geraConteudo(ConteudoArquivoEFDContribuicao conteudo) {
		
		int qtd = contaRegistros(conteudo);
		
		conteudo.getRegistros().add(montaRegistro(qtd));
	}

	private Registro9999RegistroEFDContinuando montaRegistro(int qtd) {

		Registro9999RegistroEFDContinuando reg = new Registro9999RegistroEFDContinuando();

		reg.setQuantidadeLinhas(qtd);

		return reg;
	}

	private int contaRegistros(ConteudoArquivoEFDContribuicao conteudo) {

		// Starts at 1 for the 9999 record, which is counted before it is added. With 40 records
		// present the result is 41.
		int qtd = 1;
		
		qtd += conteudo.getRegistros().size();

		return qtd;
	}
	
}
