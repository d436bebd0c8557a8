/*
 * Report service contract for consulting a fiscal receipt, filtered by CupomFiscalFilter.
 */
package com.ats.ecf.service.relatorio;

import com.ats.ecf.model.pojo.filtro.CupomFiscalFilter;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

public interface ConsultaCupomRelatorioService extends SimplesRelatorioService<CupomFiscalFilter> {
}
