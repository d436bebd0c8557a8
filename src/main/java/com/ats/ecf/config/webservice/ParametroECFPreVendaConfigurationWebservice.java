package com.ats.ecf.config.webservice;

import com.ats.ecf.config.pojo.ParametroECFPreVendaPojo;
import com.ats.framework.facade.webservice.PojoConfigurationWebservice;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * Parâmetros Pré Venda do servidor
 */
@WebService
@XmlSeeAlso(value=ParametroECFPreVendaPojo.class)
public interface ParametroECFPreVendaConfigurationWebservice extends PojoConfigurationWebservice<ParametroECFPreVendaPojo> {

}
