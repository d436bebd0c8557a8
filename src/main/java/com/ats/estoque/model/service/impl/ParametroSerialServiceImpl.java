/*
 * Exposes serial-number settings read from an injected ParametroSerial, passing each raw value
 * through a NullUtil helper before returning it. Attribute-specific methods take a 1-based number
 * from 1 to 3 and throw UnsupportedOperationException for any other value. Every method reaches
 * the settings through getParametroSerial, which throws ConfigurationException until
 * setParametroSerial has been called.
 */
package com.ats.estoque.model.service.impl;

import com.ats.estoque.model.config.ParametroSerial;
import com.ats.estoque.model.service.ParametroSerialService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;

public class ParametroSerialServiceImpl implements ParametroSerialService {

	private ParametroSerial parametroSerial;
	
	@Override
	public String getLegendaSerial() {
		return NullUtil.stringNotNull(getParametroSerial().getLegendaSerial());
	}
	
	@Override
	public boolean mostraSerialNaDANFE() {
		return NullUtil.booleanNotNull(getParametroSerial().getMostraSerialNota());
	}
	
	@Override
	public String getLegendaAtributo(int numAtributo) {
		// Legends are kept per attribute in separate fields, so only numbers 1, 2 and 3 map to a
		// getter.
		switch (numAtributo) {
		case 1:
			return NullUtil.stringNotNull(getParametroSerial().getLegendaAtributo1());
		case 2:
			return NullUtil.stringNotNull(getParametroSerial().getLegendaAtributo2());
		case 3:
			return NullUtil.stringNotNull(getParametroSerial().getLegendaAtributo3());
		default:
			throw new UnsupportedOperationException("Atributo não encontrado");
		}
		
	}

	@Override
	public boolean usaAtributo(int numAtributo) {
		switch (numAtributo) {
		case 1:
			return !NullUtil.isEmpty(getParametroSerial().getLegendaAtributo1()); 
		case 2:
			return !NullUtil.isEmpty(getParametroSerial().getLegendaAtributo2()); 
		case 3:
			return !NullUtil.isEmpty(getParametroSerial().getLegendaAtributo3()); 
		default:
			throw new UnsupportedOperationException("Atributo não encontrado");
		}
	}
	
	@Override
	public boolean obrigaAtributo(int numAtributo) {
		switch (numAtributo) {
		case 1:
			return NullUtil.booleanNotNull(getParametroSerial().getObrigaAtributo1());
		case 2:
			return NullUtil.booleanNotNull(getParametroSerial().getObrigaAtributo2());
		case 3:			
			return NullUtil.booleanNotNull(getParametroSerial().getObrigaAtributo3());
		default:
			throw new UnsupportedOperationException("Atributo não encontrado");
		}
	}
	
	@Override
	public boolean unicoAtributo(int numAtributo) {
		switch (numAtributo) {
		case 1:
			return NullUtil.booleanNotNull(getParametroSerial().getUnicoAtributo1());
		case 2:
			return NullUtil.booleanNotNull(getParametroSerial().getUnicoAtributo2());
		case 3:			
			return NullUtil.booleanNotNull(getParametroSerial().getUnicoAtributo3());
		default:
			throw new UnsupportedOperationException("Atributo não encontrado");
		}
	}
	
	@Override
	public boolean mostraNaDANFE(int numAtributo) {
		switch (numAtributo) {
		case 1:
			return NullUtil.booleanNotNull(getParametroSerial().getMostraAtr1Nota());
		case 2:
			return NullUtil.booleanNotNull(getParametroSerial().getMostraAtr2Nota());
		case 3:			
			return NullUtil.booleanNotNull(getParametroSerial().getMostraAtr3Nota());
		default:
			throw new UnsupportedOperationException("Atributo não encontrado");
		}
	}
	
	@Override
	public boolean mostraNoPDV(int numAtributo) {
		switch (numAtributo) {
		case 1:
			return NullUtil.booleanNotNull(getParametroSerial().getMostraAtr1PDV());
		case 2:
			return NullUtil.booleanNotNull(getParametroSerial().getMostraAtr2PDV());
		case 3:			
			return NullUtil.booleanNotNull(getParametroSerial().getMostraAtr3PDV());
		default:
			throw new UnsupportedOperationException("Atributo não encontrado");
		}
	}
	
	@Override
	public boolean mostraSerialNoPDV() {
		return NullUtil.booleanNotNull(getParametroSerial().getMostraSerialPDV());
	}

	@Override
	public ParametroSerial getParametroSerial() {
		// Fails fast with a configuration error instead of letting each caller hit a null settings
		// object.
		if(parametroSerial == null) {
			throw new ConfigurationException("ParametroSerial não foi configurado.");
		}
		return parametroSerial;
	}

	public void setParametroSerial(ParametroSerial parametroSerial) {
		this.parametroSerial = parametroSerial;
	}

}
