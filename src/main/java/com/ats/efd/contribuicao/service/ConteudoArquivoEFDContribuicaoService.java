/*
 * Specializes the generic fiscal-file content service to ConteudoArquivoEFDContribuicao and adds
 * no members of its own.
 */
package com.ats.efd.contribuicao.service;

import com.ats.arquivofiscal.service.ConteudoArquivoFiscalService;
import com.ats.efd.contribuicao.model.pojo.auxiliar.ConteudoArquivoEFDContribuicao;

public interface ConteudoArquivoEFDContribuicaoService extends ConteudoArquivoFiscalService<ConteudoArquivoEFDContribuicao> {

}
