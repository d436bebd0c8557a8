/*
 * Adds the closing record of the service/ICMS block, skipping the work when the bookkeeping is
 * consolidated. The line count in that record comes from the parent's block count for
 * DOCUMENTO_SERVICO_ICMS, taken from the records already in the list. A count of two or less means
 * the block holds only its opening and closing records. In that case it finds the opening record
 * and marks its movement indicator as not informed, overriding the INFORMADOS value the header
 * generator set.
 */
package com.ats.efd.contribuicao.service.conteudo.servico.icms;

import com.ats.efd.contribuicao.model.pojo.auxiliar.ConteudoArquivoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.servico.icms.RegistroD001RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.servico.icms.RegistroD990RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoBlocoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;
import com.ats.efd.contribuicao.service.conteudo.AbstractConteudoArquivoEFDContribuicaoService;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;

/**
 * Gerador do fechamento do bloco D (ServicoICMS) para SPED Contribuicao
 */
public class FechamentoServicoIcmsConteudoArquivoEFDContribuicaoService
		extends AbstractConteudoArquivoEFDContribuicaoService {
	/**
	 * @see ConteudoArquivoEFDContribuicaoService#numeroSequencia()
	 */
	@Override
	public int numeroSequencia() {
		return 20990;
	}

	/**
	 * @see ConteudoArquivoEFDContribuicaoService#geraConteudo(ConteudoArquivoEFDContribuicao)
	 */
	@Override
	public void geraConteudo(final ConteudoArquivoEFDContribuicao conteudo) {
		if (!conteudo.isEscrituracaoConsolidada(conteudo.contexto(ParametroSpedLivrosFiscais.class))) {
			// The count is taken before the closing record is appended, so the parent's block rule
			// alone decides which records are included.
			int qtd = contaRegistros(conteudo);
			final RegistroD990RegistroEFDContribuicao reg = montaRegistro(qtd);
			conteudo.getRegistros().add(reg);
			// somente abertura e fechamento: bloco sem movimento
			if (reg.getQuantidadeLinhas() <= 2) {
				// The cast expects the D001 opening record to be in the list already; the header
				// generator adds it under the same non-consolidated condition. Example: a count of
				// 2 means the block has D001 and D990 only, so the flag is flipped.
				RegistroD001RegistroEFDContribuicao cab = (RegistroD001RegistroEFDContribuicao) buscaRegistroTipo(
						conteudo, TipoRegistroEFDContribuicao.REGISTRO_D001);
				cab.setIndicadorMovimento(TipoIndicadorMovimentoEFD.NAO_INFORMADOS);
			}
		}
	}

	/**
	 * The closing record carries only the line count it was given.
	 */
	private RegistroD990RegistroEFDContribuicao montaRegistro(final int qtd) {
		final RegistroD990RegistroEFDContribuicao reg = new RegistroD990RegistroEFDContribuicao();
		reg.setQuantidadeLinhas(qtd);
		return reg;
	}

	private int contaRegistros(final ConteudoArquivoEFDContribuicao conteudo) {
		return super.contaRegistrosBloco(conteudo, TipoBlocoEFDContribuicao.DOCUMENTO_SERVICO_ICMS);
	}
}
