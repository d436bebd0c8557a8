/*
 * Appends one 9900 record per record type found in the content, each holding how many records of
 * that type exist. It also adds totals for the 9900, 9990 and 9999 lines, which are written by
 * this service and by later ones.
 */
package com.ats.efd.service.conteudo.encerramento;

import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.auxiliar.encerramento.Registro9900RegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;
import com.ats.efd.service.ConteudoArquivoEFDService;

import java.util.Map;
import java.util.TreeMap;

public class ConteudoEncerramentoConteudoArquivoEFDService implements ConteudoArquivoEFDService {

	@Override
	public int numeroSequencia() {
		return 90900;
	}

	@Override
	public void geraConteudo(ConteudoArquivoEFD conteudo) {
		
		// A TreeMap keeps the totals sorted by the key's natural order, so the 9900 lines come out
		// in that order rather than in first-seen order.
		Map<TipoRegistroEFD, Registro9900RegistroEFD> mapa = new TreeMap<TipoRegistroEFD, Registro9900RegistroEFD>();
		
		for(RegistroArquivoFiscal<TipoRegistroEFD> reg : conteudo.getRegistros()) {
			final TipoRegistroEFD tipo = reg.tipoRegistro();
			contaRegistro(mapa, tipo);
		}

		// OBS: sempre tem o próprio 9900, portanto, precisa incrementar o final pela quantidade.
		// Logo, preenche com a quantidade + 3, pois existem o 9900 de si mesmo e mais dois registros do final (9990 e 9999)
		contaRegistro(mapa, TipoRegistroEFD.REGISTRO_9900, mapa.size() + 3);
		contaRegistro(mapa, TipoRegistroEFD.REGISTRO_9990);
		contaRegistro(mapa, TipoRegistroEFD.REGISTRO_9999);
		
		// Adiciona os registros 9900
		conteudo.getRegistros().addAll(mapa.values());
		
	}
	
	private void contaRegistro(Map<TipoRegistroEFD, Registro9900RegistroEFD> mapa, final TipoRegistroEFD tipo) {
		contaRegistro(mapa, tipo, 1);
	}
	
	/**
	 * Creates the total for a type the first time that type is seen, then adds quantidade to its
	 * running count.
	 */
	private void contaRegistro(Map<TipoRegistroEFD, Registro9900RegistroEFD> mapa, final TipoRegistroEFD tipo, int quantidade) {
		
		Registro9900RegistroEFD tot = mapa.get(tipo);
		if (tot == null) {
			tot = new Registro9900RegistroEFD();
			tot.setRegistroTotalizado(tipo);
			mapa.put(tipo, tot);
		}
		
		tot.setQuantidadeRegistros(tot.getQuantidadeRegistros() + quantidade);
		
	}
	
}
