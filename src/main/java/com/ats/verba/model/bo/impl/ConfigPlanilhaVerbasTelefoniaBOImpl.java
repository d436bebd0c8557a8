/*
 * Validates a ConfigPlanilhaVerbasTelefonia by collecting messages from three sources into one
 * ListaMensagens: the inherited validation, then each column in getColunasVerba, then each item in
 * getColunasStringQuitacao. The two item validators are injected through setters, and their
 * getters throw ConfigurationException while unset. The gathered list goes to
 * ValidationUtil.trataMensagens only after every check has run, so one report can show all
 * problems at once.
 */
package com.ats.verba.model.bo.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationUtil;
import com.ats.operadora.model.pojo.ColunaConfigPlanilhaVerba;
import com.ats.operadora.model.pojo.ConfigPlanilhaVerbasTelefonia;
import com.ats.operadora.model.pojo.ItemConfigPlanilhaVerba;
import com.ats.verba.model.bo.ConfigPlanilhaVerbasTelefoniaBO;

/**
 * Classe que implementa a interface com as operações de negócio do POJO
 * operadora.model.pojo.ConfigPlanilhaVerbasTelefonia.
 * 
 * @param <Pojo> POJO gerenciado pela classe BO.
 */
public class ConfigPlanilhaVerbasTelefoniaBOImpl<Pojo extends ConfigPlanilhaVerbasTelefonia>
	extends GenericBO<Pojo, Long>
	implements ConfigPlanilhaVerbasTelefoniaBO<Pojo> {

	/**
	 * Null until the setter runs. The getter then throws instead of returning null.
	 */
	private ValidationService<ColunaConfigPlanilhaVerba> colunaConfigPlanilhaVerbaValidationService;
	private ValidationService<ItemConfigPlanilhaVerba> itemConfigPlanilhaVerbaValidationService;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean valida(Pojo pojo) {
		// Shared accumulator for every step below. Each validator appends to it rather than
		// stopping at the first problem.
		ListaMensagens msg = new ListaMensagens();
		try {
			// The inherited check's ValidationException is caught and its messages are merged into
			// the list, so the column and item checks below still run after a failure here.
			super.valida(pojo);
		} catch (ValidationException e) {
			msg.adicionarLista(e.getMensagens());
		}
		// The service is fetched inside the loop, so a missing service only raises
		// ConfigurationException when the list has at least one element. The label "Coluna Verba"
		// is passed along with the shared list.
		for (ColunaConfigPlanilhaVerba coluna : pojo.getColunasVerba()) {
			getColunaConfigPlanilhaVerbaValidationService().valida(coluna, "Coluna Verba", msg);
		}
		// The items are checked after the columns with the label "String de Quitação". As above,
		// an empty list never touches the service getter.
		for (ItemConfigPlanilhaVerba item : pojo.getColunasStringQuitacao()) {
			getItemConfigPlanilhaVerbaValidationService().valida(item, "String de Quitação", msg);
		}
		// Handles the combined messages once, after all checks have run. The true below is reached
		// only if this call returns normally.
		ValidationUtil.trataMensagens(msg);
		return true;
	}

	/**
	 * Fails fast with a descriptive ConfigurationException when no service was injected.
	 */
	public ValidationService<ColunaConfigPlanilhaVerba> getColunaConfigPlanilhaVerbaValidationService() {
		if (colunaConfigPlanilhaVerbaValidationService == null) {
			throw new ConfigurationException("Serviço de validação da classe ColunaConfigPlanilhaVerba não informado.");
		}
		return colunaConfigPlanilhaVerbaValidationService;
	}

	public void setColunaConfigPlanilhaVerbaValidationService(
			ValidationService<ColunaConfigPlanilhaVerba> colunaConfigPlanilhaVerbaValidationService) {
		this.colunaConfigPlanilhaVerbaValidationService = colunaConfigPlanilhaVerbaValidationService;
	}

	public ValidationService<ItemConfigPlanilhaVerba> getItemConfigPlanilhaVerbaValidationService() {
		if (itemConfigPlanilhaVerbaValidationService == null) {
			throw new ConfigurationException("Serviço de validação da classe ItemConfigPlanilhaVerba não informado.");
		}
		return itemConfigPlanilhaVerbaValidationService;
	}

	public void setItemConfigPlanilhaVerbaValidationService(
			ValidationService<ItemConfigPlanilhaVerba> itemConfigPlanilhaVerbaValidationService) {
		this.itemConfigPlanilhaVerbaValidationService = itemConfigPlanilhaVerbaValidationService;
	}

}
