package com.ats.ecf.service.sintegra;

import com.ats.arquivofiscal.service.ConteudoArquivoFiscalService;
import com.ats.ecf.model.pojo.sintegra.ConteudoArquivoSintegraImpressora;

/**
 * Servico para geracao do conteudo do sintegra padrao do programa.
 * 
 */
public interface ConteudoSintegraImpressoraService extends ConteudoArquivoFiscalService<ConteudoArquivoSintegraImpressora>
{
}
