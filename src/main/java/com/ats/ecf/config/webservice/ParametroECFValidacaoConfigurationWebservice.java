package com.ats.ecf.config.webservice;

import com.ats.ecf.config.pojo.ParametroECFValidacaoPojo;
import com.ats.framework.facade.webservice.PojoConfigurationWebservice;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * Parâmetros de Validações relativas a venda
 */
@WebService
@XmlSeeAlso(value=ParametroECFValidacaoPojo.class)
public interface ParametroECFValidacaoConfigurationWebservice extends PojoConfigurationWebservice<ParametroECFValidacaoPojo> {

}
