/*
 * Implements the Aplicacao business rules on top of GenericBO. Queries are delegated to the
 * configured DAO, which is cast to AplicacaoDAO. A paged search uses either the generic filter
 * search or, in advanced mode, the advanced DAO query paginated in memory. Validation requires a
 * non-empty application name.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.AplicacaoBO;
import com.ats.basico.model.dao.itemestoque.AplicacaoDAO;
import com.ats.basico.model.pojo.itemestoque.Aplicacao;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ItemAplicacao;
import com.ats.basico.model.pojo.itemestoque.filtro.AplicacaoFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.AplicacaoFiltroAvancado;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;

import java.util.Collection;
import java.util.List;

public class AplicacaoBOImpl<Pojo extends Aplicacao> extends GenericBO<Pojo, Long> implements AplicacaoBO<Pojo>{

	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> buscaTodosAtivos() {
		// getDao() is cast to AplicacaoDAO, so the configured DAO must be of that type or a
		// ClassCastException follows.
		return ((AplicacaoDAO) getDao()).buscaTodosAtivos();
	}
	@Override
	public void inicializaParaExibicao(Pojo model) {
		// A null model is ignored. Ativo is defaulted to true only when unset, so an existing
		// false value is kept.
		if(model == null){
			return;
		}
		if(model.getAtivo() == null){
			model.setAtivo(true);
		}
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Paginator<Pojo> buscaAplicacao(AplicacaoFilter filter) {
		// Advanced mode bypasses super.busca: the full advanced result is loaded first and then
		// wrapped by PaginatorUtil.paginate, so paging happens in memory.
		if(filter.isUsandoAvancado())
			return PaginatorUtil.paginate((List) NullUtil.collectionNotNull(buscaAplicacaoAvancado(filter.getAvancado())));
		else
			return super.busca(filter);
	}
	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> buscaAplicacaoAvancado(AplicacaoFiltroAvancado filter) {
		return ((AplicacaoDAO) getDao()).buscaAplicacaoFiltro(filter);
	}
	@SuppressWarnings("unchecked")
	@Override
	public List<ItemAplicacao> buscaItensAplicacao(Long id){
		return ((AplicacaoDAO) getDao()).buscaItensAplicacao(id);
	}
	@Override
	public boolean valida(Pojo model) {
		// The message label is "nome" but the value checked is getAplicacao(). Unlike the other
		// implementations, super.valida is not called.
		new ValidationDSL().naoVazio("nome", model.getAplicacao()).valida();
		return true;
	}
}
