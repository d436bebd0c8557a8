/*
 * Publishes the sale parameter configuration as a JAX-WS endpoint; it adds nothing of its own, so
 * all operations come from the generic base class typed to the sale pojo.
 */
package com.ats.ecf.config.webservice.impl;

import com.ats.ecf.config.pojo.ParametroECFVendaPojo;
import com.ats.ecf.config.webservice.ParametroECFVendaConfigurationWebservice;
import com.ats.framework.facade.webservice.impl.AbstractPojoConfigurationWebservice;

import javax.jws.WebService;

/**
 * The endpointInterface must name the sale interface by its fully qualified name, because JAX-WS
 * takes the operation contract from that interface.
 */
@WebService(endpointInterface="com.ats.ecf.config.webservice.ParametroECFVendaConfigurationWebservice", targetNamespace="http://www.atsinformatica.com.br")
public class ParametroECFVendaConfigurationWebserviceImpl extends AbstractPojoConfigurationWebservice<ParametroECFVendaPojo> implements ParametroECFVendaConfigurationWebservice {

	private static final long serialVersionUID = 4767439986562740077L;
}
