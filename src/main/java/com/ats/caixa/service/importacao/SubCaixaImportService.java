package com.ats.caixa.service.importacao;

import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.framework.service.importacao.ImportService;

/**
 * Interface do serviço de importação de SubCaixa
 */
public interface SubCaixaImportService<Pojo extends SubCaixa> extends ImportService<Pojo> {

}
