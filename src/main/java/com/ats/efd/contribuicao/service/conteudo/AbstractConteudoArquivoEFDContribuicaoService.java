/*
 * Abstract base for services that generate content of an EFD Contribuição file. Subclasses supply
 * numeroSequencia and geraConteudo, and use the protected helpers to query the records already
 * held in the content. Each helper scans conteudo.getRegistros() linearly in its iteration order.
 */
package com.ats.efd.contribuicao.service.conteudo;

import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.ConteudoArquivoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoBlocoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;
import com.ats.efd.contribuicao.service.ConteudoArquivoEFDContribuicaoService;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public abstract class AbstractConteudoArquivoEFDContribuicaoService implements ConteudoArquivoEFDContribuicaoService {

	public abstract int numeroSequencia();

	@Override
	public abstract void geraConteudo(ConteudoArquivoEFDContribuicao conteudo);

	/**
	 * Counts the records whose type belongs to the given block and adds one, for example 3 such
	 * records give 4 and none gives 1.
	 */
	protected int contaRegistrosBloco(ConteudoArquivoEFDContribuicao conteudo, TipoBlocoEFDContribuicao bloco) {
		int qtd = 0;
		for (RegistroArquivoFiscal<TipoRegistroEFDContribuicao> reg : conteudo.getRegistros()) {
			if (reg.tipoRegistro().getTipoBloco() == bloco)
				qtd++;
		}
		return qtd + 1;
	}

	/**
	 * Returns the first record of the given type in iteration order, or null if none match. The
	 * unchecked cast means a wrong T surfaces as a ClassCastException where the caller assigns the
	 * result.
	 */
	@SuppressWarnings("unchecked")
	protected <T extends RegistroArquivoFiscal<TipoRegistroEFDContribuicao>> T buscaRegistroTipo(
			ConteudoArquivoEFDContribuicao conteudo, TipoRegistroEFDContribuicao tipo) {
		for (RegistroArquivoFiscal<TipoRegistroEFDContribuicao> reg : conteudo.getRegistros()) {
			if (reg.tipoRegistro() == tipo) {
				return (T) reg;
			}
		}
		return null;
	}

	/**
	 * Keeps the records whose type is any of the given types, in the order getRegistros returns
	 * them.
	 */
	@SuppressWarnings("unchecked")
	protected Collection<RegistroArquivoFiscal<TipoRegistroEFDContribuicao>> buscaRegistrosTipo(
			ConteudoArquivoEFDContribuicao conteudo, TipoRegistroEFDContribuicao... tipos) {
		Set<TipoRegistroEFDContribuicao> tiposBuscados = CollectionUtil.setOf(tipos);
		List<RegistroArquivoFiscal<TipoRegistroEFDContribuicao>> lista = new ArrayList<RegistroArquivoFiscal<TipoRegistroEFDContribuicao>>();
		for (RegistroArquivoFiscal<TipoRegistroEFDContribuicao> reg : conteudo.getRegistros()) {
			if (tiposBuscados.contains(reg.tipoRegistro()))
				lista.add(reg);
		}
		return lista;
	}

}
