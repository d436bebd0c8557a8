package com.ats.basico.view.bean.impl;

import com.ats.basico.facade.ParteProdutoCadastroFacade;
import com.ats.basico.model.pojo.itemestoque.ParteProduto;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

/**
 * Uma implementação genérica do formulário de manutenção de {@link ParteProduto}.
 *
 * @param <Pojo> The POJO type
 */
public class ParteProdutoDialogoManutencaoBeanImpl<Pojo extends ParteProduto> extends
		GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>> {

	/**
	 * Validation runs before the parent change. Any exception, from validation or from
	 * super.alterar(), is reported through the message service, and the null outcome keeps the
	 * current view.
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
	 * Solicita à fachada a validação de alteração/exclusão da parte do produto.
	 */
	private void validaAlteracaoExclusao(){
		Long parteId = getPojo().getId();
		
		this.getpaParteProdutoCadastroFacade().validaAlteracaoExclusao(parteId);
	}
	
	/**
	 * Retorna a fachada com o cast do tipo da Fachada de Cadastro.
	 * @return fachada correta para pojo
	 */
	@SuppressWarnings("unchecked")
	private ParteProdutoCadastroFacade<ParteProduto> getpaParteProdutoCadastroFacade() {
		// Unchecked cast: the injected facade must be a ParteProdutoCadastroFacade, or a
		// ClassCastException is raised, which the callers above catch and report.
		return (ParteProdutoCadastroFacade<ParteProduto>) getFacade();
	}
	
}
