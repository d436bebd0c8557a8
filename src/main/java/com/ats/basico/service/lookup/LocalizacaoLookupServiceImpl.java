/*
 * Looks up Localizacao records for the generic lookup base by building a LocalizacaoSearchFilter
 * and taking the first page of the BO search. Key lookups search the configured key field
 * literally for one quoted value. Value lookups search the value field with a minimum length of
 * two and return up to eight matches. Both pass somenteAtivos into the filter.
 */
package com.ats.basico.service.lookup;

import com.ats.basico.model.bo.LocalizacaoBO;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.basico.model.pojo.itemestoque.filtro.LocalizacaoSearchFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.lookup.GenericLookupService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings({ "unchecked" })
public class LocalizacaoLookupServiceImpl<Pojo extends Localizacao> extends GenericLookupService<LocalizacaoBO<Pojo>, Pojo> {

	private boolean somenteAtivos;
	private String campoChaveParaPesquisa;

	@Override
	protected Pojo buscaDadosChave(String chave) {
		// Dots are removed and double quotes stripped before the key is wrapped in quotes, so
		// "01.02" is searched as "0102" in quotes; only one row is requested.
		List<Pojo> lista = pesquisa('"' + NullUtil.stringNotNull(chave.replaceAll("\\.", "")).replace("\"", "") + '"', getCampoChaveParaPesquisa(), 0, 1, true);
		if (NullUtil.collectionNotNull(lista).size() > 0) {
			return lista.get(0);
		}
		return null;
	}

	@Override
	protected Collection<Pojo> buscaDadosValor(String valor) {
		return pesquisa(valor, getCampoValor(), 2, 8, false);
	}

	private List<Pojo> pesquisa(String stringPesquisa, String campo, int caracteres, int quantidade, boolean literal) {
		LocalizacaoSearchFilter filtro = new LocalizacaoSearchFilter();
		filtro.setStringPesquisa(stringPesquisa);
		filtro.setTamanhoMinimo(caracteres);
		filtro.setCamposFiltrados(CollectionUtil.<String>setOf(campo));
		filtro.setFiltroLiteral(literal);
		filtro.setSomenteAtivos(isSomenteAtivos());

		// page(0, quantidade) takes the first quantidade rows of the search, which are then copied
		// into a list.
		Iterator<Pojo> dados = getBo().pesquisaLocalizacao(filtro).page(0, quantidade);
		return CollectionUtil.asList(dados);
	}

	public boolean isSomenteAtivos() {
		return somenteAtivos;
	}

	public void setSomenteAtivos(boolean somenteAtivos) {
		this.somenteAtivos = somenteAtivos;
	}

	public String getCampoChaveParaPesquisa() {
		if (campoChaveParaPesquisa == null) {
			// Key lookups throw here until campoChaveParaPesquisa is configured.
			throw new ConfigurationException("Campo da Chave para pesquisa não foi configurado.");
		}
		return campoChaveParaPesquisa;
	}

	public void setCampoChaveParaPesquisa(String campoChaveParaPesquisa) {
		this.campoChaveParaPesquisa = campoChaveParaPesquisa;
	}
}
