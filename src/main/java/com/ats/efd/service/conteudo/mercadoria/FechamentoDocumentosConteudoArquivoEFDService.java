/*
 * Closes the goods-document block with a C990 record that holds the line count of the
 * DOCUMENTO_MERCADORIA block. The count is taken before the C990 is added to the content. When the
 * count is small, the service goes back to the C001 record already in the content and marks it as
 * having no data. That C001 must therefore exist before this runs. Its sequence number is 10990,
 * higher than the 10001 of the C001 service and the 10800 of the CF-e service.
 */
package com.ats.efd.service.conteudo.mercadoria;

import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC001RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC990RegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoBlocoEFD;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;
import com.ats.efd.service.conteudo.AbstractConteudoArquivoEFDService;

/**
 * Classe de criação de ConteudoArquivoEFDService - Registro C990
 * 
 *
 */
public class FechamentoDocumentosConteudoArquivoEFDService extends AbstractConteudoArquivoEFDService {
	
	@Override
	public void geraConteudo(ConteudoArquivoEFD conteudo) {
		int qtd = contaRegistros(conteudo);
		RegistroC990RegistroEFD reg = montaRegistro(qtd);

		conteudo.getRegistros().add(reg);

		// A count of at most 2 means the block has no data records. The C001 found by type is then
		// changed in place, so the opening record is corrected after the rest of the block has
		// been built.
		if (reg.getQuantidadeLinhas() <= 2) {
			RegistroC001RegistroEFD cab = (RegistroC001RegistroEFD) buscaRegistroTipo(conteudo, TipoRegistroEFD.REGISTRO_C001);
			cab.setIndicadorMovimento(TipoIndicadorMovimentoEFD.NAO_INFORMADOS);
		}
	}

	private RegistroC990RegistroEFD montaRegistro(int qtd) {
		RegistroC990RegistroEFD reg = new RegistroC990RegistroEFD();
		
		reg.setQuantidadeLinhas(qtd);
		
		return reg;
	}

	private int contaRegistros(ConteudoArquivoEFD conteudo) {
		// Counting is done by the abstract base class over every record of the
		// DOCUMENTO_MERCADORIA block.
		return super.contaRegistrosBloco(conteudo, TipoBlocoEFD.DOCUMENTO_MERCADORIA);
	}
	
	@Override
	public int numeroSequencia() {
		return 10990;
	}

}
