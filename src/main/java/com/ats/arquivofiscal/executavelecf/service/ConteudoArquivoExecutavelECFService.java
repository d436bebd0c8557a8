/*
 * Binds the generic fiscal-file content service to ECF executable file content, adding no methods.
 */
package com.ats.arquivofiscal.executavelecf.service;

import com.ats.arquivofiscal.executavelecf.pojo.auxiliar.ConteudoArquivoExecutavelECF;
import com.ats.arquivofiscal.service.ConteudoArquivoFiscalService;

public interface ConteudoArquivoExecutavelECFService extends ConteudoArquivoFiscalService<ConteudoArquivoExecutavelECF>{
    
}
