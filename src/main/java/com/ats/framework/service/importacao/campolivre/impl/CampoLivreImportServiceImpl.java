/*
 * Before a CampoLivre is imported, saves its TabelaCampoLivre through an injected ModificationBO.
 * The BO must be set before use, or a ConfigurationException is thrown.
 */
package com.ats.framework.service.importacao.campolivre.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.ModificationBO;
import com.ats.framework.model.pojo.campolivre.CampoLivre;
import com.ats.framework.model.pojo.campolivre.TabelaCampoLivre;
import com.ats.framework.service.importacao.campolivre.CampoLivreImportService;
import com.ats.framework.service.importacao.impl.AbstractImportService;

public class CampoLivreImportServiceImpl<Pojo extends CampoLivre>
    extends AbstractImportService<Pojo>
    implements CampoLivreImportService<Pojo>
{

    private ModificationBO<TabelaCampoLivre> tabelaCampoLivreBO;

    @Override
    public void preparaParaImportacao(Pojo pojo) {
        // The table is saved each time a pojo is prepared, and null is passed as the second
        // argument.
        getTabelaCampoLivreBO().salvaModificado(pojo.getTabelaCampoLivre(), null);
    }

    /**
     * Throws rather than returning null, so a missing injection fails on the first import.
     */
    public ModificationBO<TabelaCampoLivre> getTabelaCampoLivreBO() {
        if (tabelaCampoLivreBO == null) {
            throw new ConfigurationException("BO de tabela de campos livres não informado.");
        }

        return tabelaCampoLivreBO;
    }

    public void setTabelaCampoLivreBO(ModificationBO<TabelaCampoLivre> tabelaCampoLivreBO) {
        this.tabelaCampoLivreBO = tabelaCampoLivreBO;
    }
}
