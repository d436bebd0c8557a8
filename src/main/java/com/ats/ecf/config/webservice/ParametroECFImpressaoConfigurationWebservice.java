package com.ats.ecf.config.webservice;

import com.ats.ecf.config.pojo.ParametroECFImpressaoPojo;
import com.ats.framework.facade.webservice.PojoConfigurationWebservice;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * Parâmetros de impressão
 */
@WebService
@XmlSeeAlso(value=ParametroECFImpressaoPojo.class)
public interface ParametroECFImpressaoConfigurationWebservice extends PojoConfigurationWebservice<ParametroECFImpressaoPojo> {

}
