/*
 * Validates inspection sheets: at least one item left by the client, at least one damage type, and
 * an observation, declaration, description and image. A new sheet with no model code then gets one
 * from the injected number generator, inside valida, before the generic validation runs.
 */
package com.ats.ordemservico.model.bo.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.ordemservico.model.bo.FichaVistoriaBO;
import com.ats.ordemservico.model.pojo.FichaVistoria;

public class FichaVistoriaBOImpl<Pojo extends FichaVistoria> extends GenericBO<Pojo, Long> implements FichaVistoriaBO<Pojo> {

	private static final long serialVersionUID = -301605907054949246L;

	private GeradorNumerico geradorNumerico;

	@Override
	public boolean valida(Pojo pojo) {

		ValidationDSL validation = new ValidationDSL();

		validation.verdadeiro("É necessário informa ao menos um item deixado pelo cliente.",
						      !NullUtil.isEmpty(pojo.getItensDeixados()))
				.verdadeiro("É necessário informa ao menos um tipo de avaria.",
					      !NullUtil.isEmpty(pojo.getTiposAvarias()))
				  .naoVazio("Observação", pojo.getObservacao())
				  .naoVazio("Declaração", pojo.getDeclaracao())
			      .naoVazio("Descrição", pojo.getDescricao())
			      .naoNulo("Imagem", pojo.getImagem()).valida();

		// The code is assigned only for new sheets without one. Existing sheets and preset codes
		// are left unchanged.
		if (pojo.getCodigoModelo() == null && pojo.getId() == null) {
			pojo.setCodigoModelo(Integer.parseInt(getGeradorNumerico().proximo().toString()));
		}

		return super.valida(pojo);
	}


	/**
	 * Returns the field as it is, with no null check, unlike the generator getter in the equipment
	 * class.
	 */
	public GeradorNumerico getGeradorNumerico() {
		return geradorNumerico;
	}

	public void setGeradorNumerico(GeradorNumerico geradorNumerico) {
		this.geradorNumerico = geradorNumerico;
	}

}
