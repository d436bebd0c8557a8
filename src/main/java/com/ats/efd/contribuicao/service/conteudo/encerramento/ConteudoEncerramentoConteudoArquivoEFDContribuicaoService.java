/*
 * Builds one 9900 totalizer record per record type found in the content, counting how many records
 * of each type exist. It then adds entries for the 9900, 9990 and 9999 types themselves and
 * appends all totalizers at the end of the list. Because the map is a TreeMap keyed by an enum,
 * the totalizers come out in the enum's declaration order.
 */
package com.ats.efd.contribuicao.service.conteudo.encerramento;

import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.ConteudoArquivoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.encerramento.Registro9900RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;
import com.ats.efd.contribuicao.service.ConteudoArquivoEFDContribuicaoService;

import java.util.Map;
import java.util.TreeMap;

public class ConteudoEncerramentoConteudoArquivoEFDContribuicaoService implements
		ConteudoArquivoEFDContribuicaoService {

	@Override
	public int numeroSequencia() {
		return 90900;
	}

	@Override
	public void geraConteudo(ConteudoArquivoEFDContribuicao conteudo) {

		Map<TipoRegistroEFDContribuicao, Registro9900RegistroEFDContribuicao> mapa = new TreeMap<>();

		for(RegistroArquivoFiscal<TipoRegistroEFDContribuicao> reg : conteudo.getRegistros()) {

			TipoRegistroEFDContribuicao tipo = reg.tipoRegistro();
			
			contaRegistro(mapa, tipo);
		}

		// After the loop the map holds one entry per distinct type. Adding three covers the 9900
		// lines for 9900, 9990 and 9999. For example, five distinct types give 5 + 3 = 8 lines of
		// 9900.
		contaRegistro(mapa, TipoRegistroEFDContribuicao.REGISTRO_9900, mapa.size() + 3);
		// The 9990 and 9999 records are not in the list yet, so each is counted once here ahead of
		// time.
		contaRegistro(mapa, TipoRegistroEFDContribuicao.REGISTRO_9990);
		contaRegistro(mapa, TipoRegistroEFDContribuicao.REGISTRO_9999);
		
		conteudo.getRegistros().addAll(mapa.values());
		
	}

	private void contaRegistro(
			Map<TipoRegistroEFDContribuicao, Registro9900RegistroEFDContribuicao> mapa,
			TipoRegistroEFDContribuicao tipo) {
		contaRegistro(mapa, tipo, 1);
	}
	
	/**
	 * Creates the totalizer for a type on first use, then adds the given amount to its running
	 * total.
	 */
	private void contaRegistro(
			Map<TipoRegistroEFDContribuicao, Registro9900RegistroEFDContribuicao> mapa,
			TipoRegistroEFDContribuicao tipo, int quantidade) {
		
		Registro9900RegistroEFDContribuicao tot = mapa.get(tipo);

		if(tot == null) {
			tot = new Registro9900RegistroEFDContribuicao();

			tot.setRegistroTotalizado(tipo);

			mapa.put(tipo, tot);
		}

		tot.setQuantidadeRegistros(tot.getQuantidadeRegistros() + quantidade);
	}
	
}
