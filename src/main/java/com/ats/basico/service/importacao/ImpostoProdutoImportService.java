package com.ats.basico.service.importacao;

import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.framework.service.importacao.ImportService;

/**
 * Serviço de importação especializado para a importação de um
 * <code>ImpostoProduto</code> ou subclasse.
 */
public interface ImpostoProdutoImportService<Pojo extends ImpostoProduto> extends ImportService<Pojo> {}
