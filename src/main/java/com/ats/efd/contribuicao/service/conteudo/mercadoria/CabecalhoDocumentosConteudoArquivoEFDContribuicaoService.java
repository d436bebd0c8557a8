/*
 * Opens the goods-documents block with a C001 record set to INFORMADOS. It does this only when the
 * ParametroSpedLivrosFiscais taken from the content's context says the bookkeeping is not
 * consolidated. For consolidated bookkeeping nothing is added here.
 */
package com.ats.efd.contribuicao.service.conteudo.mercadoria;

import com.ats.efd.contribuicao.model.pojo.auxiliar.ConteudoArquivoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC001RegistroEFDContribuicao;
import com.ats.efd.contribuicao.service.ConteudoArquivoEFDContribuicaoService;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;

public class CabecalhoDocumentosConteudoArquivoEFDContribuicaoService implements ConteudoArquivoEFDContribuicaoService {

	@Override
	public int numeroSequencia() {
		return 10001;
	}

	@Override
	public void geraConteudo(ConteudoArquivoEFDContribuicao conteudo) {
		
		if(!conteudo.isEscrituracaoConsolidada(conteudo.contexto(ParametroSpedLivrosFiscais.class))) {

			RegistroC001RegistroEFDContribuicao reg = new RegistroC001RegistroEFDContribuicao();

			// INFORMADOS is the starting value. The block's closing service lowers it to
			// NAO_INFORMADOS when the block turns out nearly empty.
			reg.setIndicadorMovimento(TipoIndicadorMovimentoEFD.INFORMADOS);

			conteudo.getRegistros().add(reg);
			
		}
		
	}
	
}
