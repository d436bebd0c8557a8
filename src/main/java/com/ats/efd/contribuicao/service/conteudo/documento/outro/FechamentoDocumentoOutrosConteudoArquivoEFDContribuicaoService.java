/*
 * Closes the "other documents and operations" block: it counts that block's records, appends a
 * closing F990 record carrying the count and, when the block holds almost nothing, marks the
 * block's F001 opening record as having no data. Counting happens before the F990 record is added,
 * so only records already in the list are seen, and the F001 record must already be present for
 * the indicator change to apply.
 */
package com.ats.efd.contribuicao.service.conteudo.documento.outro;

import com.ats.efd.contribuicao.model.pojo.auxiliar.ConteudoArquivoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.documento.outro.RegistroF001RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.documento.outro.RegistroF990RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoBlocoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;
import com.ats.efd.contribuicao.service.conteudo.AbstractConteudoArquivoEFDContribuicaoService;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;

public class FechamentoDocumentoOutrosConteudoArquivoEFDContribuicaoService extends
		AbstractConteudoArquivoEFDContribuicaoService{
	
	@Override
	public int numeroSequencia() {
		return 60990;
	}

	@Override
	public void geraConteudo(ConteudoArquivoEFDContribuicao conteudo) {

		// The count comes from the superclass helper, filtered to the block type
		// DEMAIS_DOCUMENTOS_OPERACOES.
		int qtd = contaRegistros(conteudo);
		
		RegistroF990RegistroEFDContribuicao reg = montaRegistro(qtd);
		
		conteudo.getRegistros().add(reg);
		
		// A count of 2 or less sets the F001 opening record's movement indicator from INFORMADOS
		// to NAO_INFORMADOS.
		if(reg.getQuantidadeLinhas() <= 2) {
			RegistroF001RegistroEFDContribuicao cab = (RegistroF001RegistroEFDContribuicao) buscaRegistroTipo(conteudo, TipoRegistroEFDContribuicao.REGISTRO_F001);
			cab.setIndicadorMovimento(TipoIndicadorMovimentoEFD.NAO_INFORMADOS);
		}
		
	}
	
	private RegistroF990RegistroEFDContribuicao montaRegistro(int qtd) {

		RegistroF990RegistroEFDContribuicao reg = new RegistroF990RegistroEFDContribuicao();
		reg.setQuantidadeLinhas(qtd);

		return reg;
	}
	
	/**
	 * Delegates the filtering by block type to the shared superclass counter.
	 */
	private int contaRegistros(ConteudoArquivoEFDContribuicao conteudo) {
		return super.contaRegistrosBloco(conteudo, TipoBlocoEFDContribuicao.DEMAIS_DOCUMENTOS_OPERACOES);
	}

}
