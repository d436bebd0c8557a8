/*
 * Manages equipment records. On the first save of a record that has no sequential code, the code
 * is taken from the injected number generator. Validation requires a reference, client,
 * manufacturer and description. Equipment for one person is listed through the generic DAO cast to
 * EquipamentoDAO.
 */
package com.ats.ordemservico.model.bo.impl;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.util.ValidationDSL;
import com.ats.ordemservico.model.bo.EquipamentoBO;
import com.ats.ordemservico.model.dao.EquipamentoDAO;
import com.ats.ordemservico.model.pojo.Equipamento;

import java.util.List;

public class EquipamentoBOImpl<Pojo extends Equipamento> extends GenericBO<Pojo, Long> implements EquipamentoBO<Pojo> {

	private static final long serialVersionUID = 8060768022032734274L;

	private GeradorNumerico geradorNumerico;

	@Override
	protected void preparaGravacao(Pojo pojo) {

		// Only new records that lack a code draw from the generator. Existing records and preset
		// codes are kept as they are.
		if (pojo.getId() == null && pojo.getCodigoSequencial() == null) {

			// The generator's next value goes through toString and Integer.parseInt, so a value
			// outside int range or not numeric throws NumberFormatException.
			pojo.setCodigoSequencial(
					Integer.parseInt(getGeradorNumerico().proximo().toString()));
		}

		super.preparaGravacao(pojo);

	}

	@Override
	public boolean valida(Pojo pojo) {
		new ValidationDSL()
		.naoVazio("Referência", pojo.getReferencia())
		.naoNulo("Cliente", pojo.getPessoa())
		.naoNulo("Fabricante", pojo.getFabricante())
		.naoVazio("Descrição", pojo.getDescricao())
		.valida();

		return super.valida(pojo);
	}

	@Override
	public List<Equipamento> buscaEquipamentosPorPessoa(Pessoa pessoa){

		return ((EquipamentoDAO) getDao()).buscaEquipamentosPorPessoa(pessoa);
	}

	/**
	 * Throws ConfigurationException when no generator was injected, so a missing setup shows up on
	 * the first new record.
	 */
	public GeradorNumerico getGeradorNumerico() {

		if (geradorNumerico == null) {

			throw new ConfigurationException("Gerador de código não informado.");
		}

		return geradorNumerico;
	}

	public void setGeradorNumerico(GeradorNumerico geradorNumerico) {
		this.geradorNumerico = geradorNumerico;
	}



}
