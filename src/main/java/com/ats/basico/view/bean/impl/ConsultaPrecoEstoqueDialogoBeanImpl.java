/*
 * Dialog bean for the price and stock table. Its confirm and cancel hooks do no work and return
 * null, so all other behaviour comes from AbstractDialogoBean.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.view.bean.ConsultaPrecoEstoqueDialogoBean;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;

/**
 * Implementação para tela de tabela de preços e estoque.
 */
public class ConsultaPrecoEstoqueDialogoBeanImpl extends AbstractDialogoBean implements
		ConsultaPrecoEstoqueDialogoBean {

	private static final long serialVersionUID = 4579386123237745221L;

	protected String executaConfirmacao() {
		return null;
	}

	protected String executaCancelamento() {
		return null;
	}

}
