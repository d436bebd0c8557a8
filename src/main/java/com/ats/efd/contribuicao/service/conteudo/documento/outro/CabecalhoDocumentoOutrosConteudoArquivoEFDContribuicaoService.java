package com.ats.efd.contribuicao.service.conteudo.documento.outro;

import com.ats.efd.contribuicao.model.pojo.auxiliar.ConteudoArquivoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.documento.outro.RegistroF001RegistroEFDContribuicao;
import com.ats.efd.contribuicao.service.ConteudoArquivoEFDContribuicaoService;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;

/**
 * Cria a abertura do bloco F (documentos não referenciados), registro F001.
 * 
 * @see #geraConteudo(ConteudoArquivoEFDContribuicao)
 * 
 */
public class CabecalhoDocumentoOutrosConteudoArquivoEFDContribuicaoService implements ConteudoArquivoEFDContribuicaoService {

	/**
	 * @return numero sequencia.
	 */
	public int numeroSequencia() {
		// Returned as the sequence number of this service; it is lower than the 60550 returned by
		// the block F document service.
		return 60001;
	}

	/**
	 * Gera conteudo registro F001
	 * 
	 * @param conteudo
	 *            conteudo
	 */
	@Override
	public void geraConteudo(ConteudoArquivoEFDContribuicao conteudo) {
		final RegistroF001RegistroEFDContribuicao reg = new RegistroF001RegistroEFDContribuicao();
		// The movement indicator is always INFORMADOS, even when no filial later produces F010,
		// F100 or F550 records.
		reg.setIndicadorMovimento(TipoIndicadorMovimentoEFD.INFORMADOS);
		conteudo.getRegistros().add(reg);
	}

}
