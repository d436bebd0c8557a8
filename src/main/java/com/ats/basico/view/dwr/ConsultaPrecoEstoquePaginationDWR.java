/*
 * Declares the remote calls behind a paged price and stock query. iniciaPaginacao prepares paging
 * for a filter, and buscaPagina then fetches one page of decorated items for it. The other two
 * calls list grades and per-branch stock for one item id.
 */
package com.ats.basico.view.dwr;

import com.ats.basico.decorator.ItemDecorator;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.auxiliar.FilialEstoque;
import com.ats.basico.model.pojo.itemestoque.auxiliar.GradeListagem;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaPrecoEstoqueFilter;
import com.ats.framework.service.consulta.PaginationService;

import java.util.List;

public interface ConsultaPrecoEstoquePaginationDWR {

    PaginationService.InformacaoPaginacao iniciaPaginacao(ConsultaPrecoEstoqueFilter filter);

    List<ItemDecorator<Item>> buscaPagina(ConsultaPrecoEstoqueFilter filter, int pagina);

    List<GradeListagem> listaGrades(String idItem);

    List<FilialEstoque> listaEstoquePorFilial(String idItem);
}
