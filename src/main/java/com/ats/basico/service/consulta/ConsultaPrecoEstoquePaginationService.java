package com.ats.basico.service.consulta;

import com.ats.basico.decorator.ItemDecorator;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaPrecoEstoqueFilter;
import com.ats.framework.service.consulta.PaginationService;

/**
 * Service de paginação da Consulta de Preços e Estoque dos Itens.
 *
 * @see PaginationService
 *
 */
public interface ConsultaPrecoEstoquePaginationService
    extends PaginationService<ConsultaPrecoEstoqueFilter, ItemDecorator<Item>> {

}
