/*
 * Binds the generic fiscal file content service to ConteudoArquivoEstoque, adding no methods of
 * its own.
 */
package com.ats.arquivofiscal.estoque.service;

import com.ats.arquivofiscal.estoque.pojo.auxiliar.ConteudoArquivoEstoque;
import com.ats.arquivofiscal.service.ConteudoArquivoFiscalService;

public interface ConteudoArquivoEstoqueService extends ConteudoArquivoFiscalService<ConteudoArquivoEstoque>
{

}
