package com.ats.efd.contribuicao.service.conteudo.servico.iss;

import com.ats.efd.contribuicao.model.pojo.auxiliar.ConteudoArquivoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.servico.iss.RegistroA001RegistroEFDContribuicao;
import com.ats.efd.contribuicao.service.ConteudoArquivoEFDContribuicaoService;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;

/**
 * Opens the ISS service block with register A001 only when the bookkeeping is not consolidated.
 * The closing service applies the same check.
 */
public class CabecalhoServicoConteudoArquivoEFDContribuicaoService implements
		ConteudoArquivoEFDContribuicaoService {

	@Override
	public void geraConteudo(ConteudoArquivoEFDContribuicao conteudo) {
		//Somente gera o registro se não for escrituração consolidada
		if(!conteudo.isEscrituracaoConsolidada(conteudo.contexto(ParametroSpedLivrosFiscais.class))){
			RegistroA001RegistroEFDContribuicao reg = new RegistroA001RegistroEFDContribuicao();
			//Início informados, se tiver informação atualizada para nao informado no encerramento, precisa dar entrada nesse processamento
			reg.setIndicadorMovimento(TipoIndicadorMovimentoEFD.INFORMADOS);
			conteudo.getRegistros().add(reg);
		}
	}

	/**
	 * 10001 is below the 10990 of the closing service, which later looks up this A001 and may
	 * change its indicator.
	 */
	public int numeroSequencia() {
		return 10001;
	}

}
