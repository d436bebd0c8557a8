/*
 * Lists serials with their time in stock and pages them. The DAO query runs first. The result is
 * then sorted in memory by the filter's OrdenacaoTempoEstoque: by days in stock, by product
 * description, or by reference. Any other ordering value keeps the DAO's order.
 */
package com.ats.estoque.model.bo.consulta.impl;

import com.ats.estoque.model.bo.consulta.TempoEstoqueSerialBO;
import com.ats.estoque.model.dao.TempoEstoqueSerialDAO;
import com.ats.estoque.model.pojo.auxiliar.TempoEstoqueSerialAuxiliar;
import com.ats.estoque.model.pojo.filtro.TempoEstoqueSerialFilter;
import com.ats.estoque.model.pojo.filtro.enumeration.OrdenacaoTempoEstoque;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TempoEstoqueSerialBOImpl<Pojo extends TempoEstoqueSerialAuxiliar> extends GenericBO<Pojo, Long> implements TempoEstoqueSerialBO<Pojo> {

	
	@Override
	public List<Pojo> listaSeriaisEmEstoque(TempoEstoqueSerialFilter filtro) {
		return ((TempoEstoqueSerialDAO<Pojo>) getDao()).listaTempoEstoqueSeriais(filtro);
	}

	@Override
	public Paginator<Pojo> buscaDadosOrdenadosParaPaginacao(SearchFilter filtro, int inicial, int maximo) {
		
		// The same DAO query as listaSeriaisEmEstoque, read through the cast filter.
		List<Pojo> dadosRelatorio = ((TempoEstoqueSerialDAO<Pojo>) getDao()).listaTempoEstoqueSeriais((TempoEstoqueSerialFilter) (Object) filtro);
		
		// equals is called on the ordering itself, so the filter must carry a non-null ordering.
		if(((TempoEstoqueSerialFilter) (Object) filtro).getOrdenacao().equals(OrdenacaoTempoEstoque.DIAS_ESTOQUE)) {
			Collections.sort(dadosRelatorio, new Comparator<TempoEstoqueSerialAuxiliar>() {

				@Override
				public int compare(TempoEstoqueSerialAuxiliar o1, TempoEstoqueSerialAuxiliar o2) {

					// Sorts ascending, e.g. 3 days before 40, and every row needs a non-null day
					// count.
					return o1.getDiasEmEstoque().compareTo(o2.getDiasEmEstoque());
					
				}
	        });
		} else if(((TempoEstoqueSerialFilter) (Object) filtro).getOrdenacao().equals(OrdenacaoTempoEstoque.NOME_PRODUTO)) {
			Collections.sort(dadosRelatorio, new Comparator<TempoEstoqueSerialAuxiliar>() {

				@Override
				public int compare(TempoEstoqueSerialAuxiliar o1, TempoEstoqueSerialAuxiliar o2) {

					// String order is case-sensitive, so "Zeta" sorts before "alfa".
					return o1.getDescricao().compareTo(o2.getDescricao());
					
				}

	        });
		} else if(((TempoEstoqueSerialFilter) (Object) filtro).getOrdenacao().equals(OrdenacaoTempoEstoque.REFERENCIA)) {
			Collections.sort(dadosRelatorio, new Comparator<TempoEstoqueSerialAuxiliar>() {

				@Override
				public int compare(TempoEstoqueSerialAuxiliar o1, TempoEstoqueSerialAuxiliar o2) {

					return o1.getReferencia().compareTo(o2.getReferencia());
					
				}

	        });
		}
		
		// The whole sorted list is paginated, and an empty result gives an empty list.
		return !NullUtil.isEmpty(dadosRelatorio) ? PaginatorUtil.paginate(new ArrayList<Pojo>(dadosRelatorio)) : PaginatorUtil.paginate(new ArrayList<Pojo>());

	}


	
}
