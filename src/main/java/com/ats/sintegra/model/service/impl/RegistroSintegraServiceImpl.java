/*
 * Generic record service for Sintegra records, limited to RegistroSintegra subtypes; all behaviour
 * comes from the base class.
 */
package com.ats.sintegra.model.service.impl;

import com.ats.arquivofiscal.service.impl.RegistroArquivoFiscalServiceImpl;
import com.ats.sintegra.model.pojo.auxiliar.RegistroSintegra;
import com.ats.sintegra.model.service.RegistroSintegraService;

public class RegistroSintegraServiceImpl<Registro extends RegistroSintegra>
		extends RegistroArquivoFiscalServiceImpl<Registro> implements RegistroSintegraService<Registro> {
}
