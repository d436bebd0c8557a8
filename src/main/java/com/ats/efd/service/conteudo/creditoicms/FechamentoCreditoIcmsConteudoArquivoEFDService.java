/*
 * Closes the ICMS credit control block. It counts the block's records through the inherited helper
 * and appends a G990 record carrying that count. When the count shows the block is empty, it looks
 * up the G001 opening record and sets its indicator to NAO_INFORMADOS.
 */
package com.ats.efd.service.conteudo.creditoicms;

import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.auxiliar.creditoicms.RegistroG001RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.creditoicms.RegistroG990RegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoBlocoEFD;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;
import com.ats.efd.service.conteudo.AbstractConteudoArquivoEFDService;

public class FechamentoCreditoIcmsConteudoArquivoEFDService extends AbstractConteudoArquivoEFDService {

	@Override
	public void geraConteudo(ConteudoArquivoEFD conteudo) {
		
		// The count is taken before the G990 is added, so the new record is not yet in the list
		// being counted.
		int qtd = contaRegistros(conteudo);

		RegistroG990RegistroEFD reg = montaRegistro(qtd);
		conteudo.getRegistros().add(reg);
		
		// Se não possui dados no bloco, coloca o cabeçalho como 'não informados'
		if (reg.getQuantidadeLinhas() <= 2) {
			// The cast assumes the lookup finds the G001 added by the header service, so that
			// service must have run before this one.
			RegistroG001RegistroEFD cab = (RegistroG001RegistroEFD)buscaRegistroTipo(conteudo, TipoRegistroEFD.REGISTRO_G001);
			
			cab.setIndicadorMovimento(TipoIndicadorMovimentoEFD.NAO_INFORMADOS);
		}
		
	}
	
	private RegistroG990RegistroEFD montaRegistro(int qtd) {
		
		RegistroG990RegistroEFD reg = new RegistroG990RegistroEFD();
		reg.setQuantidadeLinhas(qtd);
		
		return reg;
		
	}
	
	private int contaRegistros(ConteudoArquivoEFD conteudo) {
		return super.contaRegistrosBloco(conteudo, TipoBlocoEFD.CONTROLE_CREDITO_ICMS);
	}
	
	@Override
	public int numeroSequencia() {
		return 40990;
	}
	
}
