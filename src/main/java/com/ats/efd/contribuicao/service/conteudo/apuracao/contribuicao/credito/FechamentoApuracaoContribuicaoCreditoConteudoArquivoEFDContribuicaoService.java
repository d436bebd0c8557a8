/*
 * Closes the APURACAO_CONTRIBUICAO_CREDITO block by counting that block's registros already in
 * conteudo and appending an M990 with the count. When the count is 2 or less, the block's M001 is
 * marked with the NAO_INFORMADOS movement indicator. The list is read as it stands at call time,
 * so registros added to the block later are not counted.
 */
package com.ats.efd.contribuicao.service.conteudo.apuracao.contribuicao.credito;

import com.ats.efd.contribuicao.model.pojo.auxiliar.ConteudoArquivoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.apuracao.contribuicao.credito.RegistroM001RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.apuracao.contribuicao.credito.RegistroM990RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoBlocoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;
import com.ats.efd.contribuicao.service.conteudo.AbstractConteudoArquivoEFDContribuicaoService;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;

public class FechamentoApuracaoContribuicaoCreditoConteudoArquivoEFDContribuicaoService extends AbstractConteudoArquivoEFDContribuicaoService {

	@Override
	public int numeroSequencia() {
		return 70990;
	}

	@Override
	public void geraConteudo(ConteudoArquivoEFDContribuicao conteudo) {
		
		// Counted before the M990 is appended, so the stored quantity depends on what earlier
		// services added.
		int qtd = contaRegistros(conteudo);
		
		RegistroM990RegistroEFDContribuicao reg = montaRegistro(qtd);
			
		conteudo.getRegistros().add(reg);
		
		// Relies on an M001 registro already being in conteudo, since the search result is cast
		// and used without a check.
		if (reg.getQuantidadeLinhas() <= 2) {
			RegistroM001RegistroEFDContribuicao cab = (RegistroM001RegistroEFDContribuicao) buscaRegistroTipo(conteudo, TipoRegistroEFDContribuicao.REGISTRO_M001);
			cab.setIndicadorMovimento(TipoIndicadorMovimentoEFD.NAO_INFORMADOS);
		}
		  
	}
	
	private RegistroM990RegistroEFDContribuicao montaRegistro(int qtd) {
		RegistroM990RegistroEFDContribuicao reg = new RegistroM990RegistroEFDContribuicao();
		reg.setQuantidadeLinhas(qtd);
		return reg;
	}
	
	private int contaRegistros(ConteudoArquivoEFDContribuicao conteudo) {
		return super.contaRegistrosBloco(conteudo, TipoBlocoEFDContribuicao.APURACAO_CONTRIBUICAO_CREDITO);
	}

}
