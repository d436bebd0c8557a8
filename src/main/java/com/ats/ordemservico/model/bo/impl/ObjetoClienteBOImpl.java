/*
 * Validates objects left by clients: the description must not be blank and must not duplicate an
 * existing one, and both checks run before GenericBO.valida.
 */
package com.ats.ordemservico.model.bo.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.ordemservico.model.bo.ObjetoClienteBO;
import com.ats.ordemservico.model.dao.ObjetoClienteDAO;
import com.ats.ordemservico.model.pojo.ObjetoCliente;

import java.util.regex.Pattern;

public class ObjetoClienteBOImpl<Pojo extends ObjetoCliente> extends GenericBO<Pojo, Long> implements ObjetoClienteBO<Pojo> {

	private static final long serialVersionUID = 8060768022032734274L;

	/**
	 * Matches one or more whitespace or non-breaking space characters; an empty string does not
	 * match and reaches naoVazio unchanged.
	 */
	private static final Pattern CARACTERES_INVISIVEL = Pattern.compile("[\\s\\xA0]+");
	
	@Override
	public boolean valida(Pojo pojo) {
		
		// A description made up only of CARACTERES_INVISIVEL characters is validated as
		// empty and rejected.
		new ValidationDSL()
				.naoVazio("Descrição",
						pojo.getDescricao() != null && CARACTERES_INVISIVEL.matcher(pojo.getDescricao()).matches() ? "" : pojo.getDescricao())
				.valida();
		// The duplicate lookup receives the description lowercased and accent-stripped, together
		// with the current id.
		new ValidationDSL()
				.verdadeiro("Já existe um item deixado pelo cliente cadastrado com essa descrição.",
						!((ObjetoClienteDAO<ObjetoCliente>) getDao()).isExisteObjetoCliente(
								StringUtil.removeAcentos(pojo.getDescricao().toLowerCase()), pojo.getId()))
				.valida();
		
		return super.valida(pojo);
	}

}
