/*
 * Turns each active Unidade returned by the inherited BO into a key/value pair of unit code and
 * description. ChaveValorSelectItemHelper then builds its select items from these pairs.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.Unidade;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.ChaveValorSelectItemHelper;

import java.util.ArrayList;
import java.util.Collection;

public class UnidadeSelectItemHelperImpl extends ChaveValorSelectItemHelper {

	private static final long serialVersionUID = 3813226342948998589L;

	
	protected Collection<ChaveValor> listaChaveValor() {
		Collection<Persistent> unidades = getBo().buscaTodos();
		Collection<ChaveValor> valores = new ArrayList<ChaveValor>();
		
		// The BO result is wrapped with NullUtil.collectionNotNull before the loop.
		for(Persistent persistent : NullUtil.collectionNotNull(unidades)) {
			// The cast assumes the BO holds only Unidade instances, and any other type throws
			// ClassCastException.
			Unidade unidade = (Unidade) persistent;
			if(NullUtil.booleanNotNull(unidade.getAtivo())) {
				// The unit code is the key and the description the visible value, so inactive
				// units never reach the list.
				ChaveValor cv = new ChaveValorImpl(unidade.getUnidade(), unidade.getDescricao());
				valores.add(cv);
			}
		}
		
		return valores;
	}

}
