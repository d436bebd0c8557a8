package com.ats.estoque.view.bean.impl;

import com.ats.estoque.model.facade.TransferenciaEstoqueCadastroFacade;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

/**
 * Diálogo da transferência de estoque: confirma a transferência gravada na origem ou no destino, ou a recusa no destino,
 * pela fachada (cada uma com as regras e mensagens de TransferenciaEstoqueBO); só a transferência em aberto passa a ser
 * alterada (permiteAlterarOrigem).
 */
public class TransferenciaEstoqueDialogoManutencaoBeanImpl<Pojo extends TransferenciaEstoque>
		extends GenericDialogoManutencaoBean<Pojo, TransferenciaEstoqueCadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>> {

	private static final long serialVersionUID = -5120648812207715348L;

	@Override
	public void prepararAlteracao() {
		getFacade().permiteAlterarOrigem(getPojo());
	}

	public String confirmarOrigem() {
		try {
			setPojo(getFacade().confirmarOrigem(getPojo()));
			getMsgService().info("Transferência confirmada na origem.");
		} catch (Exception e) {
			trataExcecao(e);
		}
		return null;
	}

	public String confirmarDestino() {
		try {
			setPojo(getFacade().confirmarDestino(getPojo()));
			getMsgService().info("Transferência confirmada no destino.");
		} catch (Exception e) {
			trataExcecao(e);
		}
		return null;
	}

	public String recusarDestino() {
		try {
			setPojo(getFacade().recusarDestino(getPojo()));
			getMsgService().info("Transferência recusada no destino.");
		} catch (Exception e) {
			trataExcecao(e);
		}
		return null;
	}
}
