/*
 * Implements the DAV content endpoint by wrapping the incoming filter in a new ConteudoArquivoDAV,
 * asking the injected service to fill it, and copying its records and messages into the reply.
 * setServico must be called before any request, or each call fails with a ConfigurationException.
 */
package com.ats.arquivofiscal.dav.webservice.impl;

import com.ats.arquivofiscal.dav.pojo.auxiliar.ConteudoArquivoDAV;
import com.ats.arquivofiscal.dav.pojo.filter.ArquivoDAVFilter;
import com.ats.arquivofiscal.dav.webservice.ConteudoArquivoDAVWebservice;
import com.ats.arquivofiscal.dav.webservice.ConteudoArquivoDAVWebserviceRetorno;
import com.ats.arquivofiscal.service.ConteudoArquivoFiscalService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;

import javax.jws.WebService;

@WebService(
  endpointInterface="com.ats.arquivofiscal.dav.webservice.ConteudoArquivoDAVWebservice",
  targetNamespace="http://www.empresa.example"
)
public class ConteudoArquivoDAVWebserviceImpl implements ConteudoArquivoDAVWebservice {

  private ConteudoArquivoFiscalService<ConteudoArquivoDAV> servico;
  
  @Override
  public ConteudoArquivoDAVWebserviceRetorno obtemConteudo(final ArquivoDAVFilter filtro)
      throws ValidationException {
    
    final ConteudoArquivoDAV conteudo = new ConteudoArquivoDAV();
    // The filter must be set before geraConteudo runs, because the content object is the only
    // input the service receives.
    conteudo.setFiltro(filtro);
    
    getServico().geraConteudo(conteudo);
    
    final ConteudoArquivoDAVWebserviceRetorno retorno = new ConteudoArquivoDAVWebserviceRetorno();
    retorno.setDados(conteudo.getRegistros());
    retorno.setMensagens(conteudo.getMensagens());
    return retorno;
  }

  /**
   * Throws instead of returning null, so a missing injection shows up as a configuration error at
   * the first request.
   */
  public ConteudoArquivoFiscalService<ConteudoArquivoDAV> getServico() {
    if(servico == null) {
      throw new ConfigurationException("Serviço não informado.");  
    }
    
    return servico;
  }

  public void setServico(final ConteudoArquivoFiscalService<ConteudoArquivoDAV> servico) {
    this.servico = servico;
  }
}
