/*
 * Binds the generic fiscal-content service to the DAV content type without adding any methods.
 */
package com.ats.arquivofiscal.dav.service;

import com.ats.arquivofiscal.dav.pojo.auxiliar.ConteudoArquivoDAV;
import com.ats.arquivofiscal.service.ConteudoArquivoFiscalService;

public interface ConteudoArquivoDAVService extends ConteudoArquivoFiscalService<ConteudoArquivoDAV> {
  
}
