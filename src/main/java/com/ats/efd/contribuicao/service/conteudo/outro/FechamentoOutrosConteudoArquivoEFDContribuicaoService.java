/*
 * Closes the other-information block with a register 1990 that holds the block's counted line
 * total. When that total shows the block is empty, it also changes the already appended 1001 to
 * NAO_INFORMADOS. It relies on the opening service having added the 1001 to the same content.
 */
package com.ats.efd.contribuicao.service.conteudo.outro;

import com.ats.efd.contribuicao.model.pojo.auxiliar.ConteudoArquivoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.outro.Registro1001RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.outro.Registro1990RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoBlocoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;
import com.ats.efd.contribuicao.service.conteudo.AbstractConteudoArquivoEFDContribuicaoService;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;

public class FechamentoOutrosConteudoArquivoEFDContribuicaoService extends AbstractConteudoArquivoEFDContribuicaoService {

	public int numeroSequencia() {
		return 89990;
	}
	
	public void geraConteudo(ConteudoArquivoEFDContribuicao conteudo) {
		// The count is taken before the 1990 itself is appended, and that value is stored
		// unchanged as the line total.
		int qtd = contaRegistros(conteudo);
		Registro1990RegistroEFDContribuicao reg = montaRegistro(qtd);		
		conteudo.getRegistros().add(reg);
		// A total of two or fewer is treated as a block with no information, for example 2 stays
		// empty while 3 counts as informed.
		if (reg.getQuantidadeLinhas() <= 2) {
			// se nao tem informacao nesse bloco, atualiza o registro 1001
			Registro1001RegistroEFDContribuicao cab = (Registro1001RegistroEFDContribuicao) buscaRegistroTipo(conteudo,
					TipoRegistroEFDContribuicao.REGISTRO_1001);
			// The cast and this setter expect the lookup to find a 1001; if it is absent the call
			// fails here.
			cab.setIndicadorMovimento(TipoIndicadorMovimentoEFD.NAO_INFORMADOS);
		}
	}

	private Registro1990RegistroEFDContribuicao montaRegistro(int qtd) {
		Registro1990RegistroEFDContribuicao reg = new Registro1990RegistroEFDContribuicao();
		reg.setQuantidadeLinhas(qtd);
		return reg;
	}

	private int contaRegistros(ConteudoArquivoEFDContribuicao conteudo) {
		return super.contaRegistrosBloco(conteudo, TipoBlocoEFDContribuicao.OUTRAS_INFORMACOES);
	}
}
