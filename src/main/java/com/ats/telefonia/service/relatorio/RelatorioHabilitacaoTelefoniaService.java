package com.ats.telefonia.service.relatorio;

import com.ats.relatorio.service.simples.SimplesRelatorioService;
import com.ats.telefoniapojo.model.pojo.filter.HabilitacaoTelefoniaFilter;

/**
 * Service do relatorio de habilitações de telefonia.
 */
public interface RelatorioHabilitacaoTelefoniaService extends SimplesRelatorioService<HabilitacaoTelefoniaFilter> {

}
