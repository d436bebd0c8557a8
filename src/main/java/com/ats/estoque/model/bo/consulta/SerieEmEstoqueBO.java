/*
 * Declares a business object with one listing method that returns SerieEmEstoqueAuxiliar rows for
 * an EstoqueSeriaisFilter, alongside the generic BO operations.
 */
package com.ats.estoque.model.bo.consulta;

import com.ats.estoque.model.pojo.auxiliar.SerieEmEstoqueAuxiliar;
import com.ats.estoque.model.pojo.filtro.EstoqueSeriaisFilter;
import com.ats.framework.model.bo.BO;

import java.util.List;

public interface SerieEmEstoqueBO<Pojo extends SerieEmEstoqueAuxiliar> extends BO<Pojo> {

    List<SerieEmEstoqueAuxiliar> listaDadosSeriesEmEstoque(EstoqueSeriaisFilter filtro);
}
