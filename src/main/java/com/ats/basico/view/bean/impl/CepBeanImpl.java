/*
 * Looks up an address by CEP through the injected CepFacade and flattens it into a map whose keys
 * are the caller's form prefix plus a fixed field name. setCepFacade must be called before
 * retornaEndereco. A CepPadraoException from the facade is rethrown as ValidationException, and a
 * null address yields an empty map.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.exception.CepPadraoException;
import com.ats.basico.facade.CepFacade;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.view.bean.CepBean;
import com.ats.framework.exception.ValidationException;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * <b>Projeto ATS</b> <br>
 * <b> </b> Implementacao do CepBean.
 */
public class CepBeanImpl implements CepBean {
    
    /** Log */
    private static final Logger logger = Logger.getLogger(CepBeanImpl.class);
    /** FACADE usada */
    private CepFacade cepFacade;

    /** {@inheritDoc} */
    @Override
    public Map retornaEndereco(String prefixoForm, String numeroCep) {
	// LinkedHashMap keeps insertion order, so entries come out as type, street and district, then
	// the city fields.
	Map enderecoMap = new LinkedHashMap();
	logger.debug("EXECUTANDO retornaEndereco(String numeroCep);");
	Endereco endereco;
	try {
	    endereco = getCepFacade().buscaEnderecoPeloCEP(numeroCep);
	} catch (CepPadraoException e) {
	    throw new ValidationException(e.getLocalizedMessage(), e);
	}
	if (endereco != null) {
	    // With the prefix "form:", this key becomes "form:tipoEndereco".
	    enderecoMap.put(prefixoForm + "tipoEndereco", endereco.getTipo());
	    enderecoMap.put(prefixoForm + "logradouroEndereco", endereco
		    .getLogradouro());
	    enderecoMap.put(prefixoForm + "bairroEndereco", endereco
		    .getBairro());
	    // City fields are added only when the address has a city. The country and state ids are
	    // reached through that city and turned into strings with toString.
	    if (endereco.getCidade() != null) {
		enderecoMap.put(prefixoForm + "idPais", endereco.getCidade().getEstado()
			.getPais().getId().toString());
		enderecoMap.put(prefixoForm + "idEstado", endereco.getCidade().getEstado()
			.getId().toString());
		enderecoMap.put(prefixoForm + "idCidade", endereco.getCidade().getId().toString());
		enderecoMap.put(prefixoForm + "nomeCidade", endereco.getCidade().getNome());
	    }
	}
	return enderecoMap;
    }

    /**
     * Metodo Para injeçao da referencia de {@link com.ats.basico.facade.CepFacade CepFacade}
     * 
     * @return the cepFacade
     */
    public CepFacade getCepFacade() {
	return cepFacade;
    }

    /**
     * Metodo Para injeçao da referencia de {@link com.ats.basico.facade.CepFacade CepFacade}
     * 
     * @param cepFacade
     *            the cepFacade to set
     */
    public void setCepFacade(CepFacade cepFacade) {
	this.cepFacade = cepFacade;
    }

}
