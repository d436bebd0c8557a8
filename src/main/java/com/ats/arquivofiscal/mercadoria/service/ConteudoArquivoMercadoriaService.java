/*
 * Binds the generic fiscal-file content service to ConteudoArquivoMercadoria, adding no methods of
 * its own.
 */
package com.ats.arquivofiscal.mercadoria.service;

import com.ats.arquivofiscal.mercadoria.pojo.auxiliar.ConteudoArquivoMercadoria;
import com.ats.arquivofiscal.service.ConteudoArquivoFiscalService;

public interface ConteudoArquivoMercadoriaService
	extends ConteudoArquivoFiscalService<ConteudoArquivoMercadoria>
{
}
