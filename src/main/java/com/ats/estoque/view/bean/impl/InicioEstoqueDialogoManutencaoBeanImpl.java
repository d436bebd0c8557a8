package com.ats.estoque.view.bean.impl;

import com.ats.estoque.model.facade.InicioEstoqueCadastroFacade;
import com.ats.estoque.model.pojo.InicioEstoque;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

/**
 * Diálogo do início de estoque: desfaz e refaz os movimentos de estoque do início gravado pela fachada; depois de cada
 * um, o registro é lido de novo (com os movimentos que ficaram).
 */
public class InicioEstoqueDialogoManutencaoBeanImpl<Pojo extends InicioEstoque>
		extends GenericDialogoManutencaoBean<Pojo, InicioEstoqueCadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>> {

	private static final long serialVersionUID = 8172630495521884213L;

	public String desfazMovimentos() {
		try {
			getFacade().desfazMovimentos(getPojo());
			consulta();
			getMsgService().info("Movimentos desfeitos.");
		} catch (Exception e) {
			trataExcecao(e);
		}
		return null;
	}

	public String refazMovimentos() {
		try {
			getFacade().refazMovimentos(getPojo());
			consulta();
			getMsgService().info("Movimentos refeitos.");
		} catch (Exception e) {
			trataExcecao(e);
		}
		return null;
	}
}
