package com.ats.estoque.model.service;

import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.framework.service.validation.CollectionValidationService;

/**
 *
 * Serviço de validação das entidades que implementam a interface
 * {@link AcertoEstoque}
 *
 * @param <Pojo> A classe que implementa a interface {@link AcertoEstoque}
 * @see {@link AcertoEstoque}
 * @see {@link CollectionValidationService}
 */
public interface AcertoEstoqueValidationService<Pojo extends AcertoEstoque> extends CollectionValidationService<Pojo> {

}
