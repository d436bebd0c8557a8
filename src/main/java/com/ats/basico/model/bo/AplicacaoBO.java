/*
 * Declares the business operations for Aplicacao records: the generic persistence and display
 * setup inherited from BO and ExibicaoBO, plus a lookup of active records, a filtered paged
 * search, an advanced-filter search and a query for the items linked to one record.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.itemestoque.Aplicacao;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ItemAplicacao;
import com.ats.basico.model.pojo.itemestoque.filtro.AplicacaoFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.AplicacaoFiltroAvancado;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.util.collection.Paginator;

import java.util.Collection;
import java.util.List;

public interface AplicacaoBO<Pojo extends Aplicacao> extends BO<Pojo>, ExibicaoBO<Pojo> {

	Collection<Pojo> buscaTodosAtivos();

	Paginator<Pojo> buscaAplicacao(AplicacaoFilter filter);

	Collection<Pojo> buscaAplicacaoAvancado(AplicacaoFiltroAvancado filter);

	List<ItemAplicacao> buscaItensAplicacao(Long id);

}
