/*
 * Appends the 9990 record holding the number of lines in the closing block. The count comes from
 * records already in the content whose block is ENCERRAMENTO, so it relies on the 9001 and 9900
 * records having been added before it runs.
 */
package com.ats.efd.service.conteudo.encerramento;

import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.auxiliar.encerramento.Registro9990RegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoBlocoEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;
import com.ats.efd.service.ConteudoArquivoEFDService;

public class RodapeEncerramentoConteudoArquivoEFDService implements ConteudoArquivoEFDService {

	@Override
	public int numeroSequencia() {
		return 90990;
	}

	@Override
	public void geraConteudo(ConteudoArquivoEFD conteudo) {
		
		// Conta os registros e cria o registro
		conteudo.getRegistros().add(montaRegistro(contaRegistros(conteudo)));
		
	}
	
	private Registro9990RegistroEFD montaRegistro(int qtd) {
		Registro9990RegistroEFD reg = new Registro9990RegistroEFD();
		reg.setQuantidadeLinhas(qtd);
		
		return reg;
	}

	private int contaRegistros(ConteudoArquivoEFD conteudo) {
		
		int qtd = 0;
		
		for(RegistroArquivoFiscal<TipoRegistroEFD> reg : conteudo.getRegistros()) {
			final TipoRegistroEFD tipo = reg.tipoRegistro();
			
			// Example: one 9001 plus 15 9900 records gives 16, so the returned count is 18 once
			// 9990 and 9999 are included.
			if (tipo.getTipoBloco() == TipoBlocoEFD.ENCERRAMENTO) {
				qtd++;
			}
			
		}
		
		// Soma 2: o próprio registro 9990 e o 9999 ainda não foram adicionados ao conteúdo.
		return (qtd + 2);
		
	}
	
}
