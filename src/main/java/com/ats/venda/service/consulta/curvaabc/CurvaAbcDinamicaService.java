/*
 * Brings together a paged search over dynamic ABC curve rows, simple report generation driven by a
 * CurvaAbcDinamicaFilter, and the FonteDadosDRE contract in one service interface.
 */
package com.ats.venda.service.consulta.curvaabc;

import com.ats.financeiro.service.FonteDadosDRE;
import com.ats.framework.model.bo.SearchBO;
import com.ats.relatorio.service.simples.SimplesRelatorioService;
import com.ats.venda.model.pojo.auxiliar.abc.DadoCurvaAbcDinamica;
import com.ats.venda.model.pojo.filtro.CurvaAbcDinamicaFilter;

public interface CurvaAbcDinamicaService extends SearchBO<DadoCurvaAbcDinamica>, SimplesRelatorioService<CurvaAbcDinamicaFilter>,
        FonteDadosDRE {

}
