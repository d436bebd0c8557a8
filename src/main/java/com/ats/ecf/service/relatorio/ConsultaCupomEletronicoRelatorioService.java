/*
 * Report service contract for consulting an electronic fiscal receipt, filtered by
 * CupomFiscalEletronicoFilter.
 */
package com.ats.ecf.service.relatorio;

import com.ats.ecf.model.pojo.filtro.CupomFiscalEletronicoFilter;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

public interface ConsultaCupomEletronicoRelatorioService extends SimplesRelatorioService<CupomFiscalEletronicoFilter> {
}
