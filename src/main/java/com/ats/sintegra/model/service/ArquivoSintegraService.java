/*
 * Service contract for Sintegra files over RegistroSintegra records, adding the building of type
 * 90 totalization records from a record collection.
 */
package com.ats.sintegra.model.service;

import com.ats.arquivofiscal.service.ArquivoFiscalService;
import com.ats.sintegra.model.pojo.auxiliar.RegistroSintegra;
import com.ats.sintegra.model.pojo.auxiliar.TotalizacaoSintegra;

import java.util.Collection;
import java.util.List;

public interface ArquivoSintegraService extends ArquivoFiscalService<RegistroSintegra> {

	List<TotalizacaoSintegra> geraRegistros90(Collection<RegistroSintegra> registros);

}
