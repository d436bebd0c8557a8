/*
 * Search facade for Aplicabilidade records, built on the non-Lucene search base, that lists and
 * deletes records through AplicabilidadeBO and fills Modelo choice lists for a Marca. listaDados
 * wraps the BO's paginator in a lazy one that converts each page to the caller's Pojo type and,
 * when the BO is an ExibicaoBO, prepares every record for display first. Modelo lists come from a
 * separately injected ModeloBO that must be set before listaModelosPorMarca is called.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.PesquisaSemLuceneFacadeImpl;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.ordemservico.facade.AplicabilidadePesquisaFacade;
import com.ats.ordemservico.model.bo.AplicabilidadeBO;
import com.ats.ordemservico.model.bo.ModeloBO;
import com.ats.ordemservico.model.pojo.Aplicabilidade;
import com.ats.ordemservico.model.pojo.Modelo;
import com.ats.ordemservico.model.pojo.filtro.AplicabilidadeFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.faces.model.SelectItem;

public class AplicabilidadePesquisaFacadeImpl<Pojo extends Aplicabilidade, Filtro extends AplicabilidadeFilter> extends
		PesquisaSemLuceneFacadeImpl<Pojo, Filtro> implements AplicabilidadePesquisaFacade<Pojo, Filtro> {

	private ModeloBO<Modelo> modeloBO;

	/**
	 * Fails with ConfigurationException instead of returning null when no ModeloBO was injected.
	 */
	public ModeloBO<Modelo> getModeloBO() {
		if (this.modeloBO == null) {
			throw new ConfigurationException("BO de modelo não configurado.");
		}
		return modeloBO;
	}

	@SuppressWarnings("unchecked")
	public void setModeloBO(ModeloBO<Modelo> modeloBO) {
		this.modeloBO = modeloBO;
	}

	@SuppressWarnings("unchecked")
	private AplicabilidadeBO<Aplicabilidade> getAplicabilidadeBO() {
		return (AplicabilidadeBO<Aplicabilidade>) getBo();
	}

	@Override
	public void exclui(Pojo pojo) {
		getAplicabilidadeBO().exclui(pojo);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Paginator<Pojo> listaDados(Filtro filtro) {

		// The BO query runs once here; pages are fetched from its paginator only when page is
		// called on the wrapper.
		final Paginator<Aplicabilidade> paginator = getAplicabilidadeBO()
				.listaItens(filtro);

		return new Paginator<Pojo>() {

			@Override
			public Iterator<Pojo> page(int paginaInicial, int totalPorPagina) {
				// Without an ExibicaoBO, records are copied as they come; otherwise each one goes
				// through inicializaParaExibicao before it is added to the page.
				if (!(getBo() instanceof ExibicaoBO)) {
					Iterator<Aplicabilidade> it = paginator.page(paginaInicial, totalPorPagina);

					// A null iterator from the underlying paginator is passed on as null, not as
					// an empty page.
					if (it == null) {
						return null;
					}

					List<Pojo> lista = new ArrayList<Pojo>(totalPorPagina);

					while (it.hasNext()) {
						@SuppressWarnings("unchecked") Pojo pojo = (Pojo) it.next();
						lista.add(pojo);
					}

					return lista.iterator();
				}

				ExibicaoBO<Pojo> exbo = ((ExibicaoBO<Pojo>) getBo());
				Iterator<Aplicabilidade> it = paginator.page(paginaInicial, totalPorPagina);

				if (it == null) {
					return null;
				}

				List<Pojo> lista = new ArrayList<Pojo>(totalPorPagina);

				while (it.hasNext()) {
					@SuppressWarnings("unchecked") Pojo pojo = (Pojo) it.next();
					exbo.inicializaParaExibicao(pojo);
					lista.add(pojo);
				}

				return lista.iterator();
			}

			// Returns -1 instead of a real count; the size of the BO's paginator is never
			// consulted.
			public int size() {
				return -1;
			}
		};
	}

	@Override
	public ArrayList<SelectItem> listaModelosPorMarca(Marca marca) {
		return collectionSelectItem(getModeloBO().buscaModelosPorMarca(marca));
	}

	/**
	 * Builds one SelectItem per Modelo with its id as value and its name as label, then passes the
	 * list through SelectItemUtil.normalizaOrdemDescricao and casts the result back to ArrayList;
	 * a null or empty collection gives an empty list.
	 */
	private ArrayList<SelectItem> collectionSelectItem(Collection<Modelo> modelos) {
		ArrayList<SelectItem> retorno = new ArrayList<SelectItem>();
		if (modelos != null) {
			modelos = NullUtil.collectionNotNull(modelos);

			if (!NullUtil.isEmpty(modelos)) {
				for (Modelo modelo : modelos) {
					retorno.add(new SelectItem(modelo.getId(), modelo.getNome()));
				}

				retorno = (ArrayList<SelectItem>) SelectItemUtil.normalizaOrdemDescricao(retorno);

				return retorno;
			}
		}
		return retorno;
	}

}
