/*
 * Builds the DAV file's trailer record from the records already in the content: CNPJ and state
 * registration are copied from the header record, document and detail records are counted, and the
 * trailer is appended. Only records added before this call are seen, so the header and document
 * generators must run first.
 */
package com.ats.ecf.service.atocotepe.impl;

import com.ats.arquivofiscal.dav.pojo.auxiliar.AbstractRegistroArquivoDAV;
import com.ats.arquivofiscal.dav.pojo.auxiliar.CabecalhoArquivoDAV;
import com.ats.arquivofiscal.dav.pojo.auxiliar.ConteudoArquivoDAV;
import com.ats.arquivofiscal.dav.pojo.auxiliar.DetalheDocumentoArquivoDAV;
import com.ats.arquivofiscal.dav.pojo.auxiliar.DocumentoArquivoDAV;
import com.ats.arquivofiscal.dav.pojo.auxiliar.RodapeArquivoDAV;
import com.ats.arquivofiscal.dav.service.ConteudoArquivoDAVService;

public class RodapeConteudoArquivoDAVServiceImpl
	implements ConteudoArquivoDAVService {

	/**
	 * @return número de sequência deste gerador de conteúdo
	 */
	public int numeroSequencia() {
		return 9;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ats.arquivofiscal.dav.service.ConteudoArquivoDAVService#geraConteudo(com.ats.arquivofiscal.dav.pojo.auxiliar.ConteudoArquivoDAV)
	 */
	@Override
	public void geraConteudo(final ConteudoArquivoDAV conteudo) {
		RodapeArquivoDAV rodape = new RodapeArquivoDAV();

		//processa todos os dados gerados
		for(AbstractRegistroArquivoDAV reg : conteudo.getRegistros()) {
			// With several header records, the last one's values win; records of other types are
			// ignored.
			if(reg instanceof CabecalhoArquivoDAV) {
				//preenche os dados fixos de acordo com o cabeçalho
				rodape.setCnpj(((CabecalhoArquivoDAV) reg).getCnpj());
				rodape.setInscricaoEstadual(((CabecalhoArquivoDAV) reg).getInscricaoEstadual());
			}
			else if(reg instanceof DocumentoArquivoDAV) {
				rodape.setQuantidadeDAV(rodape.getQuantidadeDAV()+1);
			}
			else if(reg instanceof DetalheDocumentoArquivoDAV) {
				rodape.setQuantidadeDetalheDAV(rodape.getQuantidadeDetalheDAV()+1);
			}
		}

		// Added after the loop, so the trailer is not counted in its own totals.
		conteudo.getRegistros().add(rodape);
	}
}
