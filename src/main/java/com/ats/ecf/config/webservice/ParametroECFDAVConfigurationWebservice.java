package com.ats.ecf.config.webservice;

import com.ats.ecf.config.pojo.ParametroECFDAVPojo;
import com.ats.framework.facade.webservice.PojoConfigurationWebservice;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * Parâmetros de DAV do servidor
 */
@WebService
@XmlSeeAlso(value=ParametroECFDAVPojo.class)
public interface ParametroECFDAVConfigurationWebservice extends PojoConfigurationWebservice<ParametroECFDAVPojo> {

}
