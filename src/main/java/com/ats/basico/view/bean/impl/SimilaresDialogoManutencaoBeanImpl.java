/*
 * Maintenance dialog for an item's similar items, with its own delete and confirm flows. The
 * button visibility and enabled getters read from the helper cast to SimilaresCadastroHelper, and
 * limpar delegates to it as well. The bean works only when the configured helper is of that type.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.model.pojo.itemestoque.ItemSimilar;
import com.ats.basico.view.helper.SimilaresCadastroHelper;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public class SimilaresDialogoManutencaoBeanImpl<Pojo extends ItemSimilar>
extends GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>> {

	@Override
	public String excluir() {
		try {
			// The emptiness check runs only when the list is non-null; an empty list fails
			// validation, and a null list goes on to the delete.
			if(getPojo() != null){
				if(((ItemSimilar)getPojo()).getItensSimilares() != null){
					ValidationDSL valid = new ValidationDSL()
							.verdadeiro("Não a dados para serem excluidos.", !NullUtil.isEmpty(((ItemSimilar)getPojo()).getItensSimilares()));
					valid.valida();
				}
			}

			String retorno = executarExclusao();
			// After deletion the screen is not returned to and the dialog is cleared, so the old
			// pojo is not left on display.
			setRetornarTela(false);
			limpa();
			return retorno;
		} catch (Exception e) {
			trataExcecao(e);
		}
		return null;
	}

	/**
	 * Always returns null. A disabled confirm only raises an alert. A successful inclusion sets
	 * retornarTela, and the success message is added only if no error messages were recorded
	 * during the inclusion.
	 */
	@Override
	public String confirmar() {
		try {
			if(!getConfirmarEnabled()){
				alertaComandoDesabilitado("confirmar");
				return null;
			}
			// Calls the base inclusion directly; a null return means it did not complete, so
			// retornarTela stays unchanged and no message is added.
			String retorno = super.executarInclusao();
			if (retorno != null) {
				setRetornarTela(true);
				if (NullUtil.isEmpty(getMsgService().getErrors())) {
					getMsgService().info("Similares cadastrados com sucesso.");
				}
			}
			return null;
		} catch (Throwable e) {
			getMsgService().exception(e);
		}
		return null;
	}

	/**
	 * Each of these getters throws a ClassCastException if the helper is not a
	 * SimilaresCadastroHelper.
	 */
	public Boolean getExcluirEnabled(){
		return ((SimilaresCadastroHelper)getHelper()).getExcluirEnabled();
	}
	
	public Boolean getExcluirVisible(){
		return ((SimilaresCadastroHelper)getHelper()).getPossuiItens();
	}
	
	public Boolean getLimparVisible(){
		return ((SimilaresCadastroHelper)getHelper()).getLimparVisible();
	}

	public void limpar(){
		((SimilaresCadastroHelper)getHelper()).limpar();
	}
}
