/*
 * Base business logic for simple registry records: lists active records as key-value pairs through
 * the DAO, and on validation defaults the active flag and trims the name.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.CadastroBaseBO;
import com.ats.basico.model.dao.CadastroBaseDAO;
import com.ats.basico.model.pojo.CadastroBase;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.util.BooleanUtil;
import com.ats.framework.util.StringUtil;

import java.util.Collection;

public class CadastroBaseBOImpl<Pojo extends CadastroBase> extends GenericBO<Pojo, Long> implements CadastroBaseBO<Pojo> {

    private static final long serialVersionUID = -6736477737026574535L;

    @Override
    public Collection<ChaveValor> listaChaveValorAtivos() {
        return getCadastroBaseDAO().listaChaveValorAtivos(getCampoLookupChave(), getCampoLookupValor());
    }

    @SuppressWarnings("unchecked")
    protected CadastroBaseDAO<Pojo> getCadastroBaseDAO() {
        return (CadastroBaseDAO<Pojo>) getDao();
    }

    /**
     * Only normalizes fields and always returns true. It adds no error checks.
     */
    @Override
    public boolean valida(final Pojo pojo) {
        pojo.setAtivo(BooleanUtil.defaultTrue(pojo.getAtivo()));
        pojo.setNome(StringUtil.aplicarTrim(pojo.getNome()));
        return true;
    }
}
