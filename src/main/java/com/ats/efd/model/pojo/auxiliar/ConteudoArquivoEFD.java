/*
 * Keeps an EFD file's records with a class-keyed context map and places record batches by type
 * order.
 */
package com.ats.efd.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.pojo.auxiliar.AbstractConteudoArquivoFiscal;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;
import com.ats.framework.util.NullUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ConteudoArquivoEFD extends AbstractConteudoArquivoFiscal<ArquivoEFDFilter, AbstractRegistroEFD> {

	private static final long		serialVersionUID	= -9117090981251383229L;

	private Map<Class<?>, Object>	contexto;

	@Override
	protected ArquivoEFDFilter criaFiltro() {
		return new ArquivoEFDFilter();
	}

	public Map<Class<?>, Object> getContexto() {

		if (contexto == null) {
			contexto = new HashMap<Class<?>, Object>();
		}

		return contexto;
	}

	public void setContexto(Map<Class<?>, Object> contexto) {
		this.contexto = contexto;
	}

	/**
	 * Returns the value stored under this class key, or null if there is none; a stored value of
	 * another type makes the cast throw.
	 */
	public <T> T contexto(Class<T> classe) {
		return classe.cast(getContexto().get(classe));
	}

	public void insereRegistros(Collection<? extends AbstractRegistroEFD> registros) {

		if (NullUtil.isEmpty(registros)) {
			return;
		}

		// Only the first record's type picks the spot; the whole batch goes in there together.
		int pos = posicaoInsercaoRegistro(registros.iterator().next().getTipo());
		getRegistros().addAll(pos, registros);
	}

	/**
	 * Finds the first index whose record type is not before tipo, else the list size; for types A,
	 * B, D and tipo C it returns 2, just before D.
	 */
	private int posicaoInsercaoRegistro(TipoRegistroEFD tipo) {

		int i = 0;
		for (AbstractRegistroEFD reg : getRegistros()) {

			if (tipo.compareTo(reg.getTipo()) <= 0) {
				return i;
			}

			i++;
		}

		return i;
	}
}
