/*
 * Picks a validator for each object: every call asks the configured ServiceFactory for the service
 * responsible for the given pojo, then delegates to it. Descriptions come from the chosen
 * validator when it is an AbstractCollectionValidationService, and otherwise from the inherited
 * implementation. setValidadores must run before use, because getValidadores throws
 * ConfigurationException when no factory is set.
 */
package com.ats.framework.service.validation;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.faces.component.util.Identifiable;
import com.ats.framework.service.util.ServiceFactory;
import com.ats.framework.util.ListaMensagens;

/**
 * Serviço de validação que se delega à validadores específicos
 */
public class SmartValidationService<Pojo extends Identifiable<Long>> extends AbstractCollectionValidationService<Pojo> {

	private static final long serialVersionUID = -8789473283836571093L;

	private ServiceFactory<Pojo, ValidationService<Pojo>> validadores;

	@Override
	public boolean valida(Pojo pojo, String descricao, ListaMensagens msg) {
		@SuppressWarnings("unchecked")
		ValidationService<Pojo> validador = getValidadores().getResponsavel(pojo);

		// The result, and any messages added to msg, come entirely from the chosen validator.
		return validador.valida(pojo, descricao, msg);

	}

	@SuppressWarnings("unchecked")
	@Override
	public String descreveElemento(Pojo pojo, String descricao) {
		String descr = "";

		// The factory is queried again here, separately from the lookup in valida.
		ValidationService<Pojo> validador = getValidadores().getResponsavel(pojo);
		if (validador instanceof AbstractCollectionValidationService) {
			descr = ((AbstractCollectionValidationService<Pojo>) validador).descreveElemento(pojo, descricao);
		} else {
			descr = super.descreveElemento(pojo, descricao);
		}

		return descr;
	}

    public ServiceFactory<Pojo,ValidationService<Pojo>> getValidadores() {
    	if (validadores == null)
    		throw new ConfigurationException("Factory de validadores não informada.");
        return validadores;
    }

    public void setValidadores(ServiceFactory<Pojo,ValidationService<Pojo>> targetServiceParam) {
        this.validadores = targetServiceParam;
    }
}
