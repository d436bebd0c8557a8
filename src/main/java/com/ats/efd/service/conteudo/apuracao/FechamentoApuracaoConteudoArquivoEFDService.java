/*
 * Closes the ICMS/IPI apuration block by counting its records and appending an E990 record that
 * carries that count as its line total. When the count shows the block holds only the opening and
 * closing lines, it goes back to the E001 record already in the content and marks it as having no
 * movement. It therefore needs the E001 opening service to have run first, and it relies on the
 * shared counting and lookup helpers it inherits.
 */
package com.ats.efd.service.conteudo.apuracao;

import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.auxiliar.apuracao.RegistroE001RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.apuracao.RegistroE990RegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoBlocoEFD;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;
import com.ats.efd.service.conteudo.AbstractConteudoArquivoEFDService;

public class FechamentoApuracaoConteudoArquivoEFDService extends AbstractConteudoArquivoEFDService {
	
	public void geraConteudo(ConteudoArquivoEFD conteudo) {		
		// The count is taken before the E990 below is appended, so the number stored comes only
		// from the inherited block count.
		int qtd = contaRegistros(conteudo);		
		RegistroE990RegistroEFD reg = montaRegistro(qtd);
		conteudo.getRegistros().add(reg);
		 
		// Bloco sem registros além de abertura e fechamento: marca o E001 como sem movimento
		if (reg.getQuantidadeLinhas() <= 2) {
			// The cast and the later setter assume an E001 is present in the content; if the
			// lookup finds none, this line fails instead of skipping the update.
			RegistroE001RegistroEFD cab = (RegistroE001RegistroEFD) buscaRegistroTipo(conteudo, TipoRegistroEFD.REGISTRO_E001);
			cab.setIndicadorMovimento(TipoIndicadorMovimentoEFD.NAO_INFORMADOS);
		}
	}
	
	private RegistroE990RegistroEFD montaRegistro(int qtd) {
		RegistroE990RegistroEFD reg = new RegistroE990RegistroEFD();
		reg.setQuantidadeLinhas(qtd);
		return reg;
	}
	
	private int contaRegistros(ConteudoArquivoEFD conteudo) {
		return super.contaRegistrosBloco(conteudo, TipoBlocoEFD.APURACAO_ICMS_IPI);
	}
	
	@Override
	public int numeroSequencia() {
		// Returns 30990, higher than the 30001 and 30100 used by the opening and ICMS services.
		return 30990;
	}
}
