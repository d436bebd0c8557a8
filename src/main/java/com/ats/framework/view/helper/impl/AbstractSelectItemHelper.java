package com.ats.framework.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.helper.SelectItemHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

/**
 * Classe base para facilitar a implementação de helpers de {@link SelectItem},
 * ou seja, helpers que fornecem a lista de itens que preencherão uma tag
 * <code>selectOneMenu</code>.<br/>
 * <br/>
 * A classe abstrata cuida de uma injeção de dependência, o responsável pela
 * listagem, informado via <code>setResponsavel(r : R)</code>.<br/>
 * <br/>
 * O método abstrato {@link #listaObjetosModelo()} fornece a lista de objetos
 * do modelo, e cada objeto da lista é encapsulado em um {@link SelectItem}
 * por {@link #getItens()}.<br/>
 * <br/>
 * O valor ({@link SelectItem#getValue()}) de cada item é montado por
 * {@link #montaChave(Object)} e seu rótulo ({@link SelectItem#getLabel()})
 * por {@link #montaDescricao(Object)}.
 *
 * @param <T> classe da entidade relacionada
 * @param <R> classe do responsável pela listagem
 */
public abstract class AbstractSelectItemHelper<T, R> implements SelectItemHelper {

	private static final long serialVersionUID = 8801813422803913352L;

	private R responsavel;

	/**
	 * Monta a lista de {@link SelectItem} a partir da listagem de objetos do
	 * modelo.
	 */
	@Override
	public Collection<SelectItem> getItens() {
		Collection<T> lista = listaObjetosModelo();
		Collection<SelectItem> itens = new ArrayList<SelectItem>();
		// A null list from listaObjetosModelo gives an empty item list, not an exception.
		if (lista != null) {
			for (T t : lista) {
				SelectItem si = new SelectItem(montaChave(t),
						montaDescricao(t));
				itens.add(si);
			}
		}

		// The cast holds because itens is always created as an ArrayList above. The final order
		// comes from SelectItemUtil, not from the order of listaObjetosModelo.
		return SelectItemUtil.normalizaOrdemDescricao((List<SelectItem>) itens);
	}

	/**
	 * Recupera a lista de objetos do tipo da entidade em questão.
	 *
	 * @return A lista.
	 */
	protected abstract Collection<T> listaObjetosModelo();

	/**
	 * Monta o ID (chave) de um objeto, usado como valor do item.
	 *
	 * @param objeto a ser "montado"
	 * @return A chave do objeto.
	 */
	protected abstract Object montaChave(T objeto);

	/**
	 * Monta a descrição legível por humanos.
	 *
	 * @param objeto a ser "montado"
	 * @return A descrição.
	 */
	protected abstract String montaDescricao(T objeto);

	public R getResponsavel() {
		// Fails with ConfigurationException when nothing was injected, so callers never receive a
		// null responsible.
		if (responsavel == null) {
			throw new ConfigurationException(
					"Responsável pela listagem não informado.");
		}
		return responsavel;
	}

	public void setResponsavel(R responsavel) {
		this.responsavel = responsavel;
	}

}
