/*
 * Appends the 9990 record, which closes the closing block with the line count of that block. Every
 * 9001 and 9900 record must already be in the list, since only existing records of the
 * ENCERRAMENTO block are counted.
 */
package com.ats.efd.contribuicao.service.conteudo.encerramento;

import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.ConteudoArquivoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.encerramento.Registro9990RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoBlocoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;
import com.ats.efd.contribuicao.service.ConteudoArquivoEFDContribuicaoService;

public class RodapeEncerramentoConteudoArquivoEFDContribuicaoService implements
		ConteudoArquivoEFDContribuicaoService {

	@Override
	public int numeroSequencia() {
		return 90990;
	}

	@Override
	public void geraConteudo(ConteudoArquivoEFDContribuicao conteudo) {

		int qtd = contaRegistros(conteudo);
		
		conteudo.getRegistros().add(montaRegistro(qtd));
	}

	private Registro9990RegistroEFDContribuicao montaRegistro(int qtd) {

		Registro9990RegistroEFDContribuicao reg = new Registro9990RegistroEFDContribuicao();

		reg.setQuantidadeLinhas(qtd);

		return reg;
	}

	private int contaRegistros(ConteudoArquivoEFDContribuicao conteudo) {

		int qtd = 0;
		
		for(RegistroArquivoFiscal<TipoRegistroEFDContribuicao> reg : conteudo.getRegistros()) {
			if(reg.tipoRegistro().getTipoBloco() == TipoBlocoEFDContribuicao.ENCERRAMENTO)
				qtd++;
		}
		
		// For example, one 9001 plus eight 9900 records gives 9, and adding 2 gives 11.
		qtd += 2; // inclui os registros 9990 e 9999, ainda não adicionados.

		return qtd;
	}
	
}
