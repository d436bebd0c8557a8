/*
 * Record service contract for Sintegra, limited to RegistroSintegra subtypes.
 */
package com.ats.sintegra.model.service;

import com.ats.arquivofiscal.service.RegistroArquivoFiscalService;
import com.ats.sintegra.model.pojo.auxiliar.RegistroSintegra;

public interface RegistroSintegraService<Registro extends RegistroSintegra> extends RegistroArquivoFiscalService<Registro> {
}
