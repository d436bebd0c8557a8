/*
 * Handles tax messages on top of the generic BO. It fills display defaults for a message and
 * filter defaults for its search screen, and validates that the message text is filled in before
 * the record is accepted.
 */
package com.ats.basico.model.bo.itemestoque.impl;

import com.ats.basico.model.bo.itemestoque.MensagemTributariaBO;
import com.ats.basico.model.bo.itemestoque.filtro.MensagemTributariaFilter;
import com.ats.basico.model.pojo.itemestoque.MensagemTributaria;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.BooleanUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationDSL;

/**
 * Implementação da BO de mensagem tributária
 * 
 *
 * @param <Pojo> o tipo do POJO da mensagem
 */
public class MensagemTributariaBOImpl<Pojo extends MensagemTributaria>
        extends GenericBO<Pojo, Long>
        implements MensagemTributariaBO<Pojo> {

	private static final long serialVersionUID = -9199328171170002342L;

	@Override
	public void inicializaParaExibicao(Pojo pojo) {
		// Ativo goes through BooleanUtil.defaultTrue, so the display form gets a default when no
		// value is set yet.
		pojo.setAtivo(BooleanUtil.defaultTrue(pojo.getAtivo()));
	}

	@Override
	public void preencheDefaultsFiltro(MensagemTributariaFilter filtro) {
		// The filter's message criterion is reset to an empty string each time defaults are
		// filled.
		filtro.setMensagem("");
	}

	@Override
	public boolean valida(Pojo pojo) {
		// Messages collect into this local list. The DSL's valida() reports any failure, and true
		// is returned only after the non-empty check passes.
		ListaMensagens msg = new ListaMensagens();
		ValidationDSL validation = new ValidationDSL(msg);
		validation.naoVazio("Mensagem", pojo.getMensagem()).valida();
		return true;
	}

}
