package com.ats.venda.model.bo.consulta;

import com.ats.relatorio.model.bo.RelatorioBO;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.venda.model.pojo.filtro.ProdutividadeVendedorTelefoniaFilter;

/**
 * Representa as regras de negócio específicas do domínio
 * do POJO {@link ProdutividadeVendedorTelefoniaRelatorio}
 */
public interface ProdutividadeVendedorTelefoniaRelatorioBO<Pojo extends Relatorio, Filtro extends ProdutividadeVendedorTelefoniaFilter> extends RelatorioBO<Pojo, Filtro> {

}
