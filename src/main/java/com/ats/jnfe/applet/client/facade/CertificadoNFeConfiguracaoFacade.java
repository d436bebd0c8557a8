package com.ats.jnfe.applet.client.facade;

import com.ats.framework.facade.ConfiguracaoFacade;
import com.ats.jnfe.pojo.CertificadoNFeConfig;

/**
 * Define o comportamento da classe responsavel pela <strong>configuracao do certificado digital</strong>
 * para NF-e.
 *
 */
public interface CertificadoNFeConfiguracaoFacade extends ConfiguracaoFacade<CertificadoNFeConfig> {

}
