package com.ats.basico.view.bean.impl;

import com.ats.basico.facade.CidadeFacade;
import com.ats.basico.model.pojo.Cidade;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.faces.renderkit.html.util.StringSerializationUtils;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.view.dwr.GenericAtsMestreDetalhe;

/**
 * <b>Projeto ATS Web Framework</b> <br>
 * <b>Demonstra implementaçao de como fazer um master-Detail utilizando DWR</b> <br>
 * 
 */
public class CidadeAtsMestreDetalheDWR<Pojo extends Cidade> extends
        GenericAtsMestreDetalhe<Pojo, ValidationService<Pojo>> {

    private CidadeFacade<Cidade> cidadeFacade;

    /**
     * Metodo Para acessar informaçoes da Cidade de Origem.
     * 
     * @return CidadeFacade<Cidade>
     */
    public CidadeFacade<Cidade> getCidadeFacade() {
	// Throws ConfigurationException instead of returning null when no facade was injected.
	if (this.cidadeFacade == null) {
	    throw new ConfigurationException(
		    "Não foi possível encontrar a cidade com o id especificado");
	} else {
	    return this.cidadeFacade;
	}
    }

    /**
     * Metodo Para injetar a Dependencia da CidadeFacade.
     * 
     * @param cidadeFacade
     *            CidadeFacade<Cidade>
     */
    public void setCidadeFacade(CidadeFacade<Cidade> cidadeFacade) {
	this.cidadeFacade = cidadeFacade;
    }

    /** {@inheritDoc} */
    public Boolean incluiPojo() {
	// The pojo is filled from the form before validation. When validation fails, the collection is
	// left unchanged and false is returned.
	this.populaObjeto();
	if (this.validaInclusaoMestreDetalhe()) {
	    this.getColecao().add(this.getPojo());
	    this.setRetorno(this.processaRetorno());
	    // The collection is serialised again after each add, so the string copy includes the new
	    // item.
	    this.setColecaoSerializada(StringSerializationUtils
		    .objetoParaString(getColecao()));
	    return true;
	}
	return false;
    }
}
