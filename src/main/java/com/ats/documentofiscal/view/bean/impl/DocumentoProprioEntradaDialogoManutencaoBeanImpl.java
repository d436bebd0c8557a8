package com.ats.documentofiscal.view.bean.impl;

import com.ats.documentofiscal.model.facade.DocumentoProprioEntradaCadastroFacade;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

/**
 * Diálogo do documento próprio de entrada: além de gravar a nota, gera as suas movimentações (o estoque, quando a operação
 * o movimenta, e a nota faturada) pela sua fachada; as mensagens das regras vão para a tela.
 */
public class DocumentoProprioEntradaDialogoManutencaoBeanImpl extends GenericDialogoManutencaoBean<DocumentoProprioEntrada,
		DocumentoProprioEntradaCadastroFacade<DocumentoProprioEntrada>, FormHelper<StandardDialogoManutencaoBean, DocumentoProprioEntrada>> {

	private static final long serialVersionUID = 2961845403120738611L;

	public String gerarMovimentacoes() {
		try {
			getFacade().gerarMovimentacoesFaturamento(getPojo());
			setPojo(getFacade().busca(getPojo()));
		} catch (Exception e) {
			trataExcecao(e);
		}
		return null;
	}
}
