/*
 * Business rules for CEST codes, built on the generic BO and its DAO. Validation normalizes the
 * code and then checks presence, uniqueness, a 7-digit numeric format and the description length.
 * Deletion is refused once the code is used in movements. Lookups by code and for synchronization
 * go straight to the CestDAO.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.CestBO;
import com.ats.basico.model.dao.CestDAO;
import com.ats.basico.model.pojo.Cest;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;

import java.util.Date;
import java.util.List;

public class CestBOImpl<Pojo extends Cest> extends GenericBO<Pojo, Long> implements CestBO<Pojo> {

    private static final long serialVersionUID = -5870228300201644355L;

    @Override
    public boolean valida(Pojo pojo) {
        // The code is padded through StringUtil.strZero to 7 before the format checks, so a short
        // numeric code can still pass the exact-length rule.
        if (!NullUtil.isEmpty(pojo.getCodigo())) {
            pojo.setCodigo(StringUtil.strZero(pojo.getCodigo(), 7));
        }

        // The intermediate valida() runs before the later arguments are evaluated, so the
        // duplicate query and the length() calls only run once the presence checks have been
        // passed.
        new ValidationDSL().validaCampoNaoVazio("Código", pojo.getCodigo())
                .validaCampoNaoVazio("Descrição", pojo.getDescricao())
                .valida()
                .falso("Já existe um CEST cadastrado com este código.", getCestDAO().existeCodigoCestRepetido(pojo))
                .falso("O campo \"Código\" deve possuir exatamente 7 dígitos.", pojo.getCodigo().length() != 7)
                .verdadeiro("O campo \"Código\" deve possuir apenas números.", StringUtil.contemSomenteDigitos(pojo.getCodigo()))
                .falso("O campo \"Descrição\" deve possuir no máximo 500 caracteres.", pojo.getDescricao().length() > 500)
                .valida();

        return true;
    }

    @Override
    public boolean exclui(Pojo pojo) {
        // Deletion is blocked at the BO level when the DAO reports the CEST in use, before the
        // generic delete runs.
        if (getCestDAO().cestJaUtilizado(pojo)) {
            throw new ValidationException("Este CEST não pode ser excluído pois já foi utilizado em movimentações.");
        }

        return super.exclui(pojo);
    }

    @Override
    public Pojo buscaPeloCodigo(String codigo) {
        return getCestDAO().buscaPeloCodigo(codigo);
    }

    @Override
    public List<Pojo> getCESTParaSincronizacaoECF(Date version, Long ultimoIdSincronizado) {
        return getCestDAO().getCESTParaSincronizacaoECF(version, ultimoIdSincronizado);
    }

    /**
     * The configured DAO must be a CestDAO; the raw type is still checked at runtime, so a wrong
     * DAO fails with ClassCastException at the first call.
     */
    @SuppressWarnings("unchecked")
    private CestDAO<Pojo> getCestDAO() {
        return (CestDAO<Pojo>) getDao();
    }
}
