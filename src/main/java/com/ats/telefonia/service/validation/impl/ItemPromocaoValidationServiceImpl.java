/*
 * Validates one promotional item: it must reference an item with an id, a plan and a positive
 * value. Unless the telephony parameter's oficial flag is set, the item's code must also be found
 * through the Acabado lookup. valida first normalizes the pojo with preencheDefault and appends
 * errors to the caller's ListaMensagens. It then fills a missing commission percentage and
 * reimbursement price with zero, even when errors were found. The lookup and the parameter are
 * injected through setters and must be set before valida runs.
 */
package com.ats.telefonia.service.validation.impl;

import com.ats.basico.model.pojo.itemestoque.Acabado;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.service.validation.AbstractValidationService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.telefonia.service.validation.ItemPromocaoValidationService;
import com.ats.telefoniapojo.model.pojo.ItensPromocaoTelefonia;
import com.ats.telefoniapojo.model.pojo.ParametroSistemaTelefonia;

import java.math.BigDecimal;

public class ItemPromocaoValidationServiceImpl<Pojo extends ItensPromocaoTelefonia> extends AbstractValidationService<Pojo> implements ItemPromocaoValidationService<Pojo> {

	private static final long serialVersionUID = 4177440636837180073L;

	/**
	 * Queried with the item code to decide whether the item counts as a finished product.
	 */
	private SimpleLookupFacade<Acabado> acabadoLookup;

	/**
	 * When its oficial flag is true, the finished-product check in valida is skipped.
	 */
	private ParametroSistemaTelefonia parametroSistemaTelefonia;

	@Override
	public boolean valida(Pojo pojo, String descricao, ListaMensagens msg) {
		// A null item becomes a new Item and a null value becomes zero before any check runs, so an
		// item with no id counts as not informed.
		pojo = preencheDefault(pojo);

		// After preencheDefault, getItem() is never null, so only a missing id can trigger this
		// error.
		if (pojo.getItem().getId() == null) {
			msg.adicionarErro("Informe o item promocional.");
		}

		// Reads both fields directly rather than through the getters, so their
		// ConfigurationException checks are not used here and both must already be set. With
		// oficial false, an item whose code the lookup cannot find adds this error.
		if (!this.parametroSistemaTelefonia.getOficial() && this.validaItemAcabado(pojo.getItem())) {
			msg.adicionarErro("Para promoções somente produtos acabados são aceitos.");
		}

		if (pojo.getPlanoTelefonia() == null) {
			msg.adicionarErro("Informe o plano promocional.");
		}

		// After preencheDefault the null test cannot match, so a missing value fails through the
		// <= 0 test instead. Values of 0 and -1.50 add this error; 0.01 passes.
		if (pojo.getValor() == null || pojo.getValor().doubleValue() <= 0) {
			msg.adicionarErro("Campo valor informado com um valor inválido.");
		}

		// These zeros are written even when errors were added above, so the caller sees the
		// changed pojo whether validation passes or fails.
		if (pojo.getPercComissao() == null) {
			pojo.setPercComissao(BigDecimal.ZERO);
		}

		if (pojo.getValorPriceReemb() == null) {
			pojo.setValorPriceReemb(BigDecimal.ZERO);
		}

		// Also returns false when msg already held errors before this call.
		return !msg.contemErros();
	}

	/**
	 * Mutates and returns the same pojo. It sets only item and valor and leaves percComissao and
	 * valorPriceReemb to valida.
	 */
	public Pojo preencheDefault(Pojo pojo) {
		if (pojo.getItem() == null) {
			pojo.setItem(new Item());
		}

		if (pojo.getValor() == null) {
			pojo.setValor(BigDecimalUtil.ZERO);
		}

		return pojo;
	}

	/**
	 * Does nothing; valida applies its defaults itself through preencheDefault.
	 */
	@Override
	public void preencheValoresDefault(Pojo pojo) {
	}

	/**
	 * True when the lookup returns no Acabado for the item's code, which is the case that produces
	 * the finished-product error.
	 */
	private boolean validaItemAcabado(Item it) {
		boolean retorno = false;

		if (this.acabadoLookup.lookupPorChave(it.getCodigo()) == null) {
			retorno = true;
		}

		return retorno;
	}

	/**
	 * Throws ConfigurationException if the lookup was never injected.
	 */
	public SimpleLookupFacade<Acabado> getAcabadoLookup() {
		if(acabadoLookup == null){
			throw new ConfigurationException("Lookup de produto acabado não configurado");
		}
		return acabadoLookup;
	}

	public void setAcabadoLookup(SimpleLookupFacade<Acabado> acabadoLookup) {
		this.acabadoLookup = acabadoLookup;
	}

	/**
	 * Throws ConfigurationException if the parameter was never injected.
	 */
	public ParametroSistemaTelefonia getParametroSistemaTelefonia() {
		if(parametroSistemaTelefonia == null){
			throw new ConfigurationException("Parametro sistema telefonia não configurado.");
		}
		return parametroSistemaTelefonia;
	}

	public void setParametroSistemaTelefonia(ParametroSistemaTelefonia parametroSistemaTelefonia) {
		this.parametroSistemaTelefonia = parametroSistemaTelefonia;
	}

}
