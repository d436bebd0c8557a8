/*
 * Publishes the DAV parameter configuration as a JAX-WS endpoint; the class body is empty, so
 * every operation comes from the generic base class typed to the DAV pojo.
 */
package com.ats.ecf.config.webservice.impl;

import com.ats.ecf.config.pojo.ParametroECFDAVPojo;
import com.ats.ecf.config.webservice.ParametroECFDAVConfigurationWebservice;
import com.ats.framework.facade.webservice.impl.AbstractPojoConfigurationWebservice;

import javax.jws.WebService;

/**
 * The endpointInterface value must name the interface class exactly, because JAX-WS takes the
 * operation contract from it.
 */
@WebService(endpointInterface="com.ats.ecf.config.webservice.ParametroECFDAVConfigurationWebservice", targetNamespace="http://www.atsinformatica.com.br")
public class ParametroECFDAVConfigurationWebserviceImpl extends AbstractPojoConfigurationWebservice<ParametroECFDAVPojo> implements ParametroECFDAVConfigurationWebservice {

	private static final long serialVersionUID = 4767439986562740077L;
}
