package com.ats.basico.service;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.service.importacao.ImportService;

/**
 * Interface base para os serviços de importação de pessoa
 */
public interface PessoaImportService<Pojo extends Pessoa> extends ImportService<Pojo>
{
}
