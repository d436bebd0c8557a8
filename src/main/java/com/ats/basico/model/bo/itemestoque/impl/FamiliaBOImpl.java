/*
 * Business rules for product families. A new family with no code gets a sequential code
 * zero-padded to eight places before saving. Validation requires a non-empty name that no other
 * family uses, and lookups by key try the code as typed, then zero-padded.
 */
package com.ats.basico.model.bo.itemestoque.impl;

import com.ats.basico.model.bo.itemestoque.FamiliaBO;
import com.ats.basico.model.dao.itemestoque.FamiliaDAO;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;

@SuppressWarnings("serial")
public class FamiliaBOImpl<Pojo extends Familia> extends GenericBO<Pojo, Long> implements FamiliaBO<Pojo> {

    private GeradorNumerico geradorCodigo;

    @Override
    protected void preparaGravacao(Pojo pojo) {
        super.preparaGravacao(pojo);
        // Only new records with an empty code get a generated one; a typed code or an existing
        // record's code is kept.
        if (pojo.getId() == null && NullUtil.isEmpty(pojo.getCodigo())) {
            pojo.setCodigo(NumberUtil.strZero(getGeradorCodigo().proximo(), 8));
        }

    }

    @Override
    public boolean valida(Pojo pojo) {
        // The first valida() ends the name check before the DAO duplicate-name query runs.
        new ValidationDSL()
            .naoVazio("Descrição", pojo.getNome())
            .valida()
            .verdadeiro("Já existe uma família cadastrada com esta descrição.", !getFamiliaDAO().isDescricaoFamiliaRepetida(pojo))
            .valida();
        // Always returns true; failures come from ValidationDSL, not from this value.
        return true;
    }

    @Override
    public Pojo lookupPorChave(String chave) {
        // The exact code is tried first, so unpadded codes still match, and short keys are then
        // retried padded to eight characters.
        Pojo pojo = buscaPeloCodigo(chave);
        if (pojo != null) {
            return pojo;
        } else {
            return buscaPeloCodigo(StringUtil.strZero(chave, 8));
        }
    }

    @Override
    public Pojo buscaPeloCodigo(String codigo) {
        return getFamiliaDAO().buscaPeloCodigo(codigo);
    }

    private FamiliaDAO<Pojo> getFamiliaDAO() {
        return (FamiliaDAO<Pojo>) getDao();
    }

    public GeradorNumerico getGeradorCodigo() {
        if (geradorCodigo == null) {
            throw new ConfigurationException("Gerador de código não informado.");
        }
        return geradorCodigo;
    }

    public void setGeradorCodigo(GeradorNumerico geradorCodigo) {
        this.geradorCodigo = geradorCodigo;
    }

    private static final long serialVersionUID = 6682868723911907653L;

}
