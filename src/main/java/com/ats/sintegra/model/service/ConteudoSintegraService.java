/*
 * Content service contract for Sintegra files, fixed to the ConteudoSintegra content type.
 */
package com.ats.sintegra.model.service;

import com.ats.arquivofiscal.service.ConteudoArquivoFiscalService;
import com.ats.sintegra.model.pojo.auxiliar.ConteudoSintegra;

public interface ConteudoSintegraService extends ConteudoArquivoFiscalService<ConteudoSintegra> {

}
