/*
 * Validates supplier types. A new record whose active flag is unset is given an active flag of
 * true for display. Saving requires a name that is not empty and not already used by another type,
 * and the generic validation runs last.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.TipoFornecedorBO;
import com.ats.basico.model.dao.TipoFornecedorDAO;
import com.ats.basico.model.pojo.TipoFornecedor;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationUtil;

/**
 * Implementação do serviço relacionado a tipos de fornecedor.
 */
public class TipoFornecedorBOImpl<Pojo extends TipoFornecedor> extends CadastroBaseBOImpl<Pojo>
		implements TipoFornecedorBO<Pojo>, ExibicaoBO<Pojo> {

	/**
	 * Identificador da versão serializada.
	 */
	private static final long serialVersionUID = -3140520018118548743L;

	@Override
	public void inicializaParaExibicao(final Pojo p) {
		if (p != null) {
			// Only a record with no id and no active flag is defaulted, so existing records keep
			// their stored state.
			if (p.getId() == null && p.getAtivo() == null) {
				p.setAtivo(true);
			}
		}
		return;
	}

	@Override
	public boolean valida(final Pojo pojo) {
		ListaMensagens msg = new ListaMensagens();
		if (pojo.getNome() == null || pojo.getNome().length() == 0) {
			msg.adicionarErro("O preenchimento do campo \"Nome\" é obrigatório.");
		}

		// Both errors are gathered before trataMensagens, so a blank name and a repeated name can
		// be reported together.
		if(((TipoFornecedorDAO) getDao()).isNomeRepetido(pojo)) {
			msg.adicionarErro("Já existe uma classificação com esse nome.");
		}

		ValidationUtil.trataMensagens(msg);

		return super.valida(pojo);
	}

}
