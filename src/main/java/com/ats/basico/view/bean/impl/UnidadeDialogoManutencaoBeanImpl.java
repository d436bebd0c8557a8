/*
 * Maintenance dialog for units of measure. It blocks deleting a unit that the facade reports as
 * used by a product, and upper-cases the unit code and description before an insert. In
 * "alteracao" mode it answers whether the unit is already used, and caches that answer in a
 * RequestReference so the facade is not asked on every read. All usage checks go through the
 * configured facade, cast to UnidadeFacade.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.facade.UnidadeFacade;
import com.ats.basico.model.pojo.Unidade;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.RequestReference;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public class UnidadeDialogoManutencaoBeanImpl<Pojo extends Unidade> extends GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>> {

	private static final long serialVersionUID = -4928643916057870033L;
	
	
	/**
	 * Holds the cached usage answer for getUnidadeJaUtilizada; it stays null until the first check
	 * in "alteracao" mode.
	 */
	private RequestReference<Boolean> unidadeJaUtilizada;
	
	public UnidadeDialogoManutencaoBeanImpl() {
		super();
	}
	
	/**
	 * The facade set on this bean must be a UnidadeFacade, or the cast throws ClassCastException.
	 */
	private UnidadeFacade getUnidadeFacade(){
		return (UnidadeFacade) getFacade();
	}
	
	private boolean verificaUtilizacaoDaUnidade(Pojo pojo){
		return getUnidadeFacade().verificaUtilizacaoDaUnidade(pojo);
	}
	
	@Override
	public String excluir() {
		// When the unit is in use, an error message is shown and null is returned without calling
		// the inherited delete.
		if (verificaUtilizacaoDaUnidade(getPojo()) ) {
			getMsgService().error("A unidade de medida est\u00e1 sendo utilizada em um produto, portanto n\u00e3o ser\u00e1 permitido exclu\u00ed-la.");
			return null;
		} else {
			return super.excluir();
		}
	}
	
	@Override
	public String incluir() {
		// Upper-casing runs before the inherited insert, so "kg" with description "quilo" is saved
		// as "KG" and "QUILO".
		processaParaGravacao();
		return super.incluir();
	}
	
	/**
	 * @return the unidadeJaUtilizada
	 */
	public boolean getUnidadeJaUtilizada() {
		// Outside "alteracao" mode this returns false without querying the facade.
		if ("alteracao".equals( getModo() ) == false ){
			return false;
		}
		
		Boolean unidUtilizada = null;
		if( unidadeJaUtilizada != null ) {
			unidUtilizada = unidadeJaUtilizada.get();
		}
		
		// The facade is queried only when no cached reference exists or it yields null; the result
		// is then wrapped in a new RequestReference.
		if( unidUtilizada == null ) {
			unidUtilizada = NullUtil.booleanNotNull( verificaUtilizacaoDaUnidade( getPojo() ) );
			unidadeJaUtilizada = new RequestReference<Boolean>( unidUtilizada ) ;
		}
		
		return unidadeJaUtilizada.get();
	}
	
	@Override
	protected void processaParaGravacao() {
		// With no pojo, nothing is upper-cased and the inherited processing is skipped too; with a
		// pojo, unidade and descricao must be non-null for toUpperCase.
		if (getPojo() != null ) {
			getPojo().setUnidade( getPojo().getUnidade().toUpperCase() );
			getPojo().setDescricao( getPojo().getDescricao().toUpperCase() );
			super.processaParaGravacao();
		}
	}

}
