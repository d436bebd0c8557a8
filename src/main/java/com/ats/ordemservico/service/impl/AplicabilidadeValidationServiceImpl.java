/*
 * Validates an applied-model entry. Brand, model, start year and end year must be present, the
 * start year may not exceed the end year, and the same four values must not already appear in the
 * collection passed through setItens. Every error goes into one message list that the
 * ValidationDSL reports in its final valida call.
 */
package com.ats.ordemservico.service.impl;

import com.ats.framework.service.validation.AbstractValidationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.ordemservico.model.pojo.ModeloAplicado;
import com.ats.ordemservico.service.AplicabilidadeValidationService;

import java.util.Collection;
import java.util.HashSet;

public class AplicabilidadeValidationServiceImpl<Pojo extends ModeloAplicado>
		extends AbstractValidationService<Pojo>
		implements AplicabilidadeValidationService<Pojo> {

	private Collection<Pojo> itens;

	public Collection<Pojo> getItens() {
		return itens;
	}

	public void setItens(Collection<Pojo> itens) {
		this.itens = itens;
	}

	@Override
	public void valida(Pojo pojo, String descricao) {
		ListaMensagens msg = new ListaMensagens();
		ValidationDSL validation = new ValidationDSL(msg);
		validation.naoNulo("marca", pojo.getMarca())
				.naoNulo("modelo", pojo.getModelo())
				.naoNulo("ano inicial", pojo.getAnoInicial())
				.naoNulo("ano final", pojo.getAnoFinal());
		// Runs only when both years are present, so a missing year yields just the not-null
		// message. For example, 2015 to 2010 is rejected.
		if ((pojo.getAnoInicial() != null) && (pojo.getAnoFinal() != null)
				&& (pojo.getAnoInicial() > pojo.getAnoFinal())) {
			msg.adicionarErro("O ano inicial não pode ser maior que o ano final.");
		}
		verificaModeloJaInserido(pojo, msg);
		validation.valida();
	}

	@SuppressWarnings("unused")
	@Override
	public boolean valida(Pojo pojo, String descricao
			, ListaMensagens msg) {
		return false;
	}

	private void verificaModeloJaInserido(Pojo pojo, ListaMensagens msg) {
		new HashSet<String>();
		// Swaps a null collection for a non-null one, so the check also works before setItens is
		// ever called.
		setItens(NullUtil.collectionNotNull(getItens()));
		if (!NullUtil.isEmpty(getItens())) {
			for (Pojo p : getItens()) {
				if (p.getMarca().equals(pojo.getMarca())
						&& p.getModelo().equals(pojo.getModelo())
						&& p.getAnoInicial().equals(pojo.getAnoInicial())
						&& p.getAnoFinal().equals(pojo.getAnoFinal())) {
					msg.adicionarErro("Este modelo já se encontra inserido" +
							" com o mesmo ano inicial é final");
					// One match is enough, so the error is added only once.
					break;
				}
			}
		}
	}

}
