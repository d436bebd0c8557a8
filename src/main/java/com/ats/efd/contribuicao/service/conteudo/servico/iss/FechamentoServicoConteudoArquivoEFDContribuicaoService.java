/*
 * Closes the ISS service-document block when the bookkeeping is not consolidated. It counts the
 * block's records with the inherited block counter and adds a closing A990 record that carries
 * that count. When the count is 2 or less, it switches the block's A001 opening record to
 * not-informed movement.
 */
package com.ats.efd.contribuicao.service.conteudo.servico.iss;

import com.ats.efd.contribuicao.model.pojo.auxiliar.ConteudoArquivoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.servico.iss.RegistroA001RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.servico.iss.RegistroA990RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoBlocoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;
import com.ats.efd.contribuicao.service.conteudo.AbstractConteudoArquivoEFDContribuicaoService;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;

public class FechamentoServicoConteudoArquivoEFDContribuicaoService extends 
		AbstractConteudoArquivoEFDContribuicaoService {

	@Override
	public int numeroSequencia() {
		return 10990;
	}

	@Override
	public void geraConteudo(ConteudoArquivoEFDContribuicao conteudo) {
		if(!conteudo.isEscrituracaoConsolidada(conteudo.contexto(ParametroSpedLivrosFiscais.class))){
			// The count is taken before the A990 record is added to the list, so it covers only
			// records already there.
			int qtd = contaRegistros(conteudo);
			RegistroA990RegistroEFDContribuicao reg = montaRegistro(qtd);
			conteudo.getRegistros().add(reg);
			if(reg.getQuantidadeLinhas() <= 2){
				//Atualizando o início de entrada do bloco, de informado para nao informado (encerramento de bloco)
				RegistroA001RegistroEFDContribuicao cab = (RegistroA001RegistroEFDContribuicao) buscaRegistroTipo(conteudo, TipoRegistroEFDContribuicao.REGISTRO_A001);
				// This reverses the INFORMADOS value the opening record starts with. A count of 2
				// makes the block report no movement, while a count of 3 leaves it as informed.
				cab.setIndicadorMovimento(TipoIndicadorMovimentoEFD.NAO_INFORMADOS);
			}
		}
	}

	private RegistroA990RegistroEFDContribuicao montaRegistro(int qtd) {
		RegistroA990RegistroEFDContribuicao reg = new RegistroA990RegistroEFDContribuicao();
		reg.setQuantidadeLinhas(qtd);
		return reg;
	}

	private int contaRegistros(ConteudoArquivoEFDContribuicao conteudo) {
		return super.contaRegistrosBloco(conteudo,
				TipoBlocoEFDContribuicao.DOCUMENTO_SERVICO_ISS);
	}

}
