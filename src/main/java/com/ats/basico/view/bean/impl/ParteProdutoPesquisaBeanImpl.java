package com.ats.basico.view.bean.impl;

import com.ats.basico.facade.ParteProdutoPesquisaFacade;
import com.ats.basico.model.pojo.itemestoque.ParteProduto;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

/**
 * Uma implementação genérica do bean para page de lista de {@link ParteProduto}
 *
 * @param <Pojo> the POJO type
 * @param <Filtro> the POJO filtro
 */
public class ParteProdutoPesquisaBeanImpl<Pojo extends ParteProduto, Filtro extends SearchFilter> extends GenericPesquisaLuceneManutencaoBean<Pojo, Filtro> {

	private Object etiquetaParteProdutoHelper;
	
	/**
	 * Same pattern as excluir: validate first, and turn any exception into a message with a null
	 * outcome that keeps the list page.
	 */
	@Override
	public String alterar() {
		try {
			this.validaAlteracaoExclusao();
			return super.alterar();
		} catch (Exception e) {
			getMsgService().exception(e);
			return null;
		}
	}

	@Override
	public String excluir() {
		try {
			this.validaAlteracaoExclusao();
			return super.excluir();
		} catch (Exception e) {
			getMsgService().exception(e);
			return null;
		}
	}
	
	/**
	 * Solicita à fachada a validação de alteração/exclusão da parte do produto selecionada.
	 */
	private void validaAlteracaoExclusao(){
		// Validates the row selected in the list, not an edited copy, so the id comes from
		// getPojoSelecionado().
		Long parteId = getPojoSelecionado().getId();
		
		this.getpaParteProdutoPesquisaFacade().validaAlteracaoExclusao(parteId);
	}
	
	/**
	 * Retorna a fachada com o cast do tipo da Fachada de Pesquisa.
	 * @return fachada correta para pojo
	 */
	@SuppressWarnings("unchecked")
	private ParteProdutoPesquisaFacade<ParteProduto> getpaParteProdutoPesquisaFacade() {
		// Unchecked cast: the injected facade must be a ParteProdutoPesquisaFacade, or the
		// ClassCastException reaches the catch in alterar or excluir.
		return (ParteProdutoPesquisaFacade<ParteProduto>) getFacade();
	}
	
	/**
	 * 
	 * @return the etiqueta parte produto helper
	 */
	public Object getEtiquetaParteProdutoHelper() {
		return etiquetaParteProdutoHelper;
	}

	/**
	 * @param etiquetaParteProdutoHelper the etiquetaParteProdutoHelper to set
	 */
	public void setEtiquetaParteProdutoHelper(Object etiquetaParteProdutoHelper) {
		this.etiquetaParteProdutoHelper = etiquetaParteProdutoHelper;
	}

}
