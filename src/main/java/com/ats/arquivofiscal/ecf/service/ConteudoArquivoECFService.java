/*
 * Declares the ECF file content service as the generic fiscal file content service bound to
 * ConteudoArquivoECF.
 */
package com.ats.arquivofiscal.ecf.service;

import com.ats.arquivofiscal.ecf.pojo.auxiliar.ConteudoArquivoECF;
import com.ats.arquivofiscal.service.ConteudoArquivoFiscalService;

public interface ConteudoArquivoECFService 
    extends ConteudoArquivoFiscalService<ConteudoArquivoECF> {

}
