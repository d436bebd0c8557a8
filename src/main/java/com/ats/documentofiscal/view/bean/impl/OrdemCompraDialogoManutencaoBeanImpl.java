package com.ats.documentofiscal.view.bean.impl;

import com.ats.documentofiscal.model.facade.OrdemCompraCadastroFacade;
import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

/**
 * Diálogo da ordem de compra: além de gravar a ordem, fecha e reabre a ordem pela sua fachada; as mensagens das regras
 * (só se fecha uma ordem fechada parcialmente, só se reabre uma fechada) vão para a tela.
 */
public class OrdemCompraDialogoManutencaoBeanImpl extends GenericDialogoManutencaoBean<OrdemCompra, OrdemCompraCadastroFacade<OrdemCompra>,
		FormHelper<StandardDialogoManutencaoBean, OrdemCompra>> {

	private static final long serialVersionUID = -3604919852208766124L;

	public String fecha() {
		try {
			getFacade().fecharOrdemCompra(getPojo());
		} catch (Exception e) {
			trataExcecao(e);
		}
		return null;
	}

	public String reabre() {
		try {
			getFacade().abrirOrdemCompra(getPojo());
		} catch (Exception e) {
			trataExcecao(e);
		}
		return null;
	}
}
