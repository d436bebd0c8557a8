/*
 * Search bean for units of measure. It stops deletion of the selected unit when the facade reports
 * that unit as used by a product. It also saves the search string for the current view and user
 * before each filter, and has no consultou flag.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.facade.UnidadePesquisaFacade;
import com.ats.basico.model.pojo.Unidade;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

public class UnidadePesquisaBeanImpl<Pojo extends Unidade> extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter> {

	private static final long serialVersionUID = -302980476291020721L;
	
	public UnidadePesquisaBeanImpl() {
		super();
	} 
	
	/**
	 * Requires the configured facade to be a UnidadePesquisaFacade.
	 */
	private UnidadePesquisaFacade getUnidadePesquisaFacade(){
		return (UnidadePesquisaFacade) getFacade();
	}
	
	private boolean verificaUtilizacaoDaUnidade(){
		// Checks the row selected in the result list, cast to Unidade, not a pojo being edited.
		return getUnidadePesquisaFacade().verificaUtilizacaoDaUnidade( (Unidade) getPojoSelecionado() );
	}
	
	@Override
	public String excluir() {
		// A unit in use produces an error message and a null result, and the inherited delete is
		// never reached.
		if (verificaUtilizacaoDaUnidade() ) {
			getMsgService().error("A unidade de medida est\u00e1 sendo utilizada em um produto, portanto n\u00e3o ser\u00e1 permitido exclu\u00ed-la.");
			return null;
		} else {
			return super.excluir();
		}
	}
	
	@Override
	public String filtrar() {
		getCadastroFacade().preservarFiltro(this.getNomeView(), getFiltro().getStringPesquisa(), this.getAcessoService().getIdUsuario());
		return super.filtrar();
	}

}
