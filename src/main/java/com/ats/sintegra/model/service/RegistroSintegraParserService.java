/*
 * Parser contract for Sintegra records of a given RegistroSintegra subtype, with content fixed to
 * ConteudoSintegra.
 */
package com.ats.sintegra.model.service;

import com.ats.arquivofiscal.service.RegistroArquivoFiscalParserService;
import com.ats.sintegra.model.pojo.auxiliar.ConteudoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.RegistroSintegra;

public interface RegistroSintegraParserService<Registro extends RegistroSintegra>
		extends RegistroArquivoFiscalParserService<Registro, ConteudoSintegra> {

}
