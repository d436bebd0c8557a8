/*
 * Combines the generic search contract over DadoConsultaRentabilidadeDinamica rows with simple
 * report generation driven by a RentabilidadeDinamicaConsultaFilter, and adds no methods of its
 * own.
 */
package com.ats.venda.service.consulta;

import com.ats.framework.model.bo.SearchBO;
import com.ats.relatorio.service.simples.SimplesRelatorioService;
import com.ats.venda.model.pojo.auxiliar.rentabilidade.DadoConsultaRentabilidadeDinamica;
import com.ats.venda.model.pojo.filtro.RentabilidadeDinamicaConsultaFilter;

public interface RentabilidadeDinamicaConsultaService extends SearchBO<DadoConsultaRentabilidadeDinamica>, SimplesRelatorioService<RentabilidadeDinamicaConsultaFilter>{

}
