package com.ats.ecf.config.webservice;

import com.ats.ecf.config.pojo.ParametroECFVendaPojo;
import com.ats.framework.facade.webservice.PojoConfigurationWebservice;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * Parâmetros de Venda do servidor
 */
@WebService
@XmlSeeAlso(value=ParametroECFVendaPojo.class)
public interface ParametroECFVendaConfigurationWebservice extends PojoConfigurationWebservice<ParametroECFVendaPojo> {

}
