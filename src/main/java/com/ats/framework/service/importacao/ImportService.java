/*
 * Prepares a persistent object before it is imported.
 */
package com.ats.framework.service.importacao;

import com.ats.framework.model.pojo.Persistent;

public interface ImportService<Pojo extends Persistent>
{
    void preparaParaImportacao(Pojo pojo);
}
