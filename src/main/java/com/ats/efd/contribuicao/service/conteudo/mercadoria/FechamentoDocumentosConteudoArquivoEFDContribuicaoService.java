/*
 * Closes the goods-documents block under the same non-consolidated condition used by the C001
 * opener, so a C001 record exists whenever this runs. It counts the block's records before
 * appending a C990 record carrying that count. It then rewrites the C001 indicator when the count
 * is small.
 */
package com.ats.efd.contribuicao.service.conteudo.mercadoria;

import com.ats.efd.contribuicao.model.pojo.auxiliar.ConteudoArquivoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC001RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC990RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoBlocoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;
import com.ats.efd.contribuicao.service.conteudo.AbstractConteudoArquivoEFDContribuicaoService;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;

public class FechamentoDocumentosConteudoArquivoEFDContribuicaoService extends
		AbstractConteudoArquivoEFDContribuicaoService{
	
	@Override
	public int numeroSequencia() {
		return 10990;
	}

	@Override
	public void geraConteudo(ConteudoArquivoEFDContribuicao conteudo) {

		// This condition has to match the one in the opening service; otherwise a C990 record
		// could be written without its C001 record.
		if(!conteudo.isEscrituracaoConsolidada(conteudo.contexto(ParametroSpedLivrosFiscais.class))) {
		
			int qtd = contaRegistros(conteudo);
			
			RegistroC990RegistroEFDContribuicao reg = montaRegistro(qtd);
			
			conteudo.getRegistros().add(reg);
			
			// A count of 2 or less makes the block count as empty, so the C001 record found by
			// type is set to NAO_INFORMADOS.
			if(reg.getQuantidadeLinhas() <= 2) {
				RegistroC001RegistroEFDContribuicao cab = (RegistroC001RegistroEFDContribuicao) buscaRegistroTipo(conteudo, TipoRegistroEFDContribuicao.REGISTRO_C001);
				cab.setIndicadorMovimento(TipoIndicadorMovimentoEFD.NAO_INFORMADOS);
			}
		
		}
		
	}
	
	private RegistroC990RegistroEFDContribuicao montaRegistro(int qtd) {

		RegistroC990RegistroEFDContribuicao reg = new RegistroC990RegistroEFDContribuicao();
		reg.setQuantidadeLinhas(qtd);

		return reg;
	}
	
	/**
	 * Delegates to the superclass counter, restricted to the DOCUMENTO_MERCADORIA block.
	 */
	private int contaRegistros(ConteudoArquivoEFDContribuicao conteudo) {
		return super.contaRegistrosBloco(conteudo, TipoBlocoEFDContribuicao.DOCUMENTO_MERCADORIA);
	}

}
