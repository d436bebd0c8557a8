package com.ats.efd.contribuicao.service.conteudo.servico.icms;

import com.ats.efd.contribuicao.model.pojo.auxiliar.ConteudoArquivoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.servico.icms.RegistroD001RegistroEFDContribuicao;
import com.ats.efd.contribuicao.service.ConteudoArquivoEFDContribuicaoService;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;

/**
 * Gerador do bloco D (Cabecalho) para SPED Contribuicao
 */
public class CabecalhoServicoIcmsConteudoArquivoEFDContribuicaoService implements ConteudoArquivoEFDContribuicaoService {
	/**
	 * @see ConteudoArquivoEFDContribuicaoService#numeroSequencia()
	 */
	@Override
	public int numeroSequencia() {
		// Sequence 20001 places this opening record ahead of the notes generator (20100) and the
		// closing generator (20990), which later finds it by type.
		return 20001;
	}

	/**
	 * Preenche indicador de movimento
	 *
	 * @see ConteudoArquivoEFDContribuicaoService#geraConteudo(ConteudoArquivoEFDContribuicao)
	 */
	@Override
	public void geraConteudo(final ConteudoArquivoEFDContribuicao conteudo) {
		if (!conteudo.isEscrituracaoConsolidada(conteudo.contexto(ParametroSpedLivrosFiscais.class))) {
			// gera o registro inicial do bloco com movimento informado
			final RegistroD001RegistroEFDContribuicao reg = new RegistroD001RegistroEFDContribuicao();
			// The indicator starts as INFORMADOS. The closing generator switches it to
			// NAO_INFORMADOS when the block holds only its opening and closing lines.
			reg.setIndicadorMovimento(TipoIndicadorMovimentoEFD.INFORMADOS);
			// ja adiciona o registro na lista de registros
			conteudo.getRegistros().add(reg);
		}
	}
}
