/*
 * Contract for producing accounting export content, specialising the fiscal file content service
 * to ConteudoArquivoContabilAlterData.
 */
package com.ats.contabilidade.service.impl;

import com.ats.arquivofiscal.service.ConteudoArquivoFiscalService;
import com.ats.contabilidade.model.pojo.auxiliar.ConteudoArquivoContabilAlterData;

public interface ConteudoArquivoContabilAlterDataService extends ConteudoArquivoFiscalService<ConteudoArquivoContabilAlterData> {

}
