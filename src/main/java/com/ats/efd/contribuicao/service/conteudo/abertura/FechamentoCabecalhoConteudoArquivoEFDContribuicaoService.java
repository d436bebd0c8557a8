/*
 * Appends the 0990 record that closes the opening block, with a line count computed from the
 * records already in the content when geraConteudo runs. contaLinhas produces the count, and
 * montaRodape wraps it in the record.
 */
package com.ats.efd.contribuicao.service.conteudo.abertura;

import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.ConteudoArquivoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.abertura.Registro0990RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoBlocoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;
import com.ats.efd.contribuicao.service.ConteudoArquivoEFDContribuicaoService;
import com.ats.framework.util.collection.CollectionUtil;

public class FechamentoCabecalhoConteudoArquivoEFDContribuicaoService implements ConteudoArquivoEFDContribuicaoService {

	public int numeroSequencia() {
		return 87990;
	}

	@Override
	public void geraConteudo(ConteudoArquivoEFDContribuicao conteudo) {

		int qtd = contaLinhas(conteudo);
		Registro0990RegistroEFDContribuicao reg = montaRodape(qtd);
		conteudo.insereRegistros(CollectionUtil.listOf(reg));

	}

	private Registro0990RegistroEFDContribuicao montaRodape(int qtd) {
		Registro0990RegistroEFDContribuicao reg = new Registro0990RegistroEFDContribuicao();
		reg.setQuantidadeLinhas(qtd);
		return reg;
	}

	/**
	 * Counts opening-block records other than 0000, then adds 2 for 0000 and for the 0990 being
	 * created, whether or not 0000 is present; for example, 0000 plus four other opening-block
	 * records gives 4 + 2 = 6.
	 */
	private int contaLinhas(ConteudoArquivoEFDContribuicao conteudo) {
		int qtd = 0;

		for (RegistroArquivoFiscal<TipoRegistroEFDContribuicao> reg : conteudo.getRegistros()) {
			if (reg.tipoRegistro().getTipoBloco() == TipoBlocoEFDContribuicao.ABERTURA && reg.tipoRegistro() != TipoRegistroEFDContribuicao.REGISTRO_0000) {
				qtd++;
			}
		}

		// Soma o registro 0000 e o próprio registro 0990
		return (qtd + 2);
	}

}
