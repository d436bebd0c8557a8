/*
 * Declares a business object over TempoEstoqueSerialAuxiliar rows with two reads: a full list for
 * a TempoEstoqueSerialFilter, and a Paginator page for any SearchFilter, taking a start offset and
 * a page size.
 */
package com.ats.estoque.model.bo.consulta;

import com.ats.estoque.model.pojo.auxiliar.TempoEstoqueSerialAuxiliar;
import com.ats.estoque.model.pojo.filtro.TempoEstoqueSerialFilter;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.collection.Paginator;

import java.util.List;

public interface TempoEstoqueSerialBO<Pojo extends TempoEstoqueSerialAuxiliar> extends BO<Pojo> {

    List<Pojo> listaSeriaisEmEstoque(TempoEstoqueSerialFilter filtro);

    Paginator<Pojo> buscaDadosOrdenadosParaPaginacao(final SearchFilter filtro, final int inicio, final int quantidade);
}
