/*
 * Exposes the printing parameter configuration as a JAX-WS endpoint; it declares no methods, so
 * all of its behaviour is inherited from the generic base class bound to the printing pojo.
 */
package com.ats.ecf.config.webservice.impl;

import com.ats.ecf.config.pojo.ParametroECFImpressaoPojo;
import com.ats.ecf.config.webservice.ParametroECFImpressaoConfigurationWebservice;
import com.ats.framework.facade.webservice.impl.AbstractPojoConfigurationWebservice;

import javax.jws.WebService;

/**
 * JAX-WS reads the operation contract from the interface named here, so this string has to stay in
 * step with that interface's fully qualified name.
 */
@WebService(endpointInterface="com.ats.ecf.config.webservice.ParametroECFImpressaoConfigurationWebservice", targetNamespace="http://www.atsinformatica.com.br")
public class ParametroECFImpressaoConfigurationWebserviceImpl extends AbstractPojoConfigurationWebservice<ParametroECFImpressaoPojo> implements ParametroECFImpressaoConfigurationWebservice {

	private static final long serialVersionUID = 4767439986562740077L;
}
