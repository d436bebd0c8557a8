package com.ats.basico.service.importacao;

import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.framework.service.importacao.ImportService;

/**
 * Um serviço de importação especializado para a importação de um
 * <code>ComplementoProduto</code> ou subclasse.
 * O método <code>preparaParaImportacao</code> resolve as referências de filial,
 * produto e grade.
 */
public interface ComplementoProdutoImportService<Pojo extends ComplementoProduto> extends ImportService<Pojo> {}
