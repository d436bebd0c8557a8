/*
 * Binds ConteudoArquivoFiscalService to ConteudoArquivoEFD and declares nothing further.
 */
package com.ats.efd.service;

import com.ats.arquivofiscal.service.ConteudoArquivoFiscalService;
import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;

public interface ConteudoArquivoEFDService extends ConteudoArquivoFiscalService<ConteudoArquivoEFD> {

}
