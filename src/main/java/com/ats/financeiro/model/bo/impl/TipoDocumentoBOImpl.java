/*
 * Validates document types before saving and finds them by their code through the document-type
 * DAO. Validation needs a non-empty code and description, and rejects a code or description
 * already held by another type.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.financeiro.model.bo.TipoDocumentoBO;
import com.ats.financeiro.model.dao.TipoDocumentoDAO;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.ValidationDSL;

import org.apache.log4j.Logger;

public class TipoDocumentoBOImpl<Pojo extends TipoDocumento> extends GenericBO<Pojo, Long> implements TipoDocumentoBO<Pojo> {

	private static final long serialVersionUID = 8262278504302856150L;

    private static final Logger logger = Logger.getLogger(TipoDocumentoBOImpl.class);

    /**
     * Returns true whenever it completes, never false; failures are reported by ValidationDSL. The
     * duplicate queries are arguments evaluated only after the first valida() returns. Empty
     * fields are therefore checked before either DAO query runs.
     */
    @Override
    public boolean valida(Pojo pojo) {
        logger.debug("EXECUTANDO valida(Pojo) para verificação de duplicidade de nomes do tipo documento.");

        ValidationDSL validationDSL = new ValidationDSL();
        validationDSL.validaCampoNaoVazio("Sigla do tipo", pojo.getTipoDocto())
                        .validaCampoNaoVazio("Descrição", pojo.getDescricao())
                        .valida()
                .verdadeiro("Já existe um tipo de documento cadastrado com esta sigla.",
                        !getTipoDocumentoDAO().isSiglaRepetida(pojo))
                .verdadeiro("Já existe um tipo de documento cadastrado com esta descrição.",
                        !getTipoDocumentoDAO().isDescricaoRepetida(pojo))
                .valida();
        return true;
    }

    @Override
    public Pojo buscaPeloTipoDocto(String tipoDocto) {
        return getTipoDocumentoDAO().buscaPeloTipoDocto(tipoDocto);
    }

    /**
     * The injected DAO is cast, so it must be a TipoDocumentoDAO.
     */
    private TipoDocumentoDAO<Pojo> getTipoDocumentoDAO() { return (TipoDocumentoDAO<Pojo>) getDao(); }
}
