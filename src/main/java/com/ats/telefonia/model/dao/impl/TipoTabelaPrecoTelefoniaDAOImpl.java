/*
 * Saves price-table types in bulk and copies a list of them into TipoTabelaPrecoEPrecoVigenciaAux
 * helpers that pair each type's name and vigency date with the type itself.
 */
package com.ats.telefonia.model.dao.impl;

import com.ats.telefonia.model.dao.TipoTabelaPrecoTelefoniaDAO;
import com.ats.telefonia.model.pojo.auxiliar.TipoTabelaPrecoEPrecoVigenciaAux;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TipoTabelaPrecoTelefoniaDAOImpl<Pojo extends TipoTabelaPrecoTelefonia> extends CodigoOficialDAOImpl<Pojo> implements TipoTabelaPrecoTelefoniaDAO<Pojo> {

	@Override
	public void salva(Collection<Pojo> lista) {
		// saveOrUpdateAll saves new entities and updates existing ones in one call.
		getHibernateTemplate().saveOrUpdateAll(lista);		
	}
	

	@Override
	public Collection<TipoTabelaPrecoEPrecoVigenciaAux> listaVigencia(List<Pojo> retorno) {
		// Nothing here touches the database. It builds one helper per element in list order, and
		// an empty list gives an empty collection.
		Collection<TipoTabelaPrecoEPrecoVigenciaAux> retornoDados = new ArrayList<>();
		TipoTabelaPrecoEPrecoVigenciaAux auxiliar;
		for (Pojo p : retorno) {
			auxiliar = new TipoTabelaPrecoEPrecoVigenciaAux();
			auxiliar.setNome(p.getNome());
			auxiliar.setVigencia(p.getDataVigencia());
			auxiliar.setTipoTabelaPrecoTelefonia(p);
			retornoDados.add(auxiliar);
		}
		return retornoDados;
	}
}
