/*
 * Validates, initialises and lists Categoria records over GenericBO, using the DAO from getDao()
 * cast to CategoriaDAO. valida runs two ValidationDSL chains in order: a required name, then a
 * duplicate-name check. The duplicate check loads every record through buscaTodos and compares
 * names in memory, ignoring accents and case. The DAO's clean() is called after each such scan.
 */
package com.ats.ordemservico.model.bo.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.ordemservico.model.bo.CategoriaBO;
import com.ats.ordemservico.model.dao.CategoriaDAO;
import com.ats.ordemservico.model.pojo.Categoria;

import java.util.Collection;

public class CategoriaBOImpl<Pojo extends Categoria> extends GenericBO<Pojo, Long> implements CategoriaBO<Pojo> {

    @Override
    public boolean valida(Pojo pojo) {
        new ValidationDSL()
                .naoVazio("descrição", pojo.getNome())
                .valida();

        
        // A separate chain, so the duplicate scan is only evaluated after the first chain's
        // valida() has returned.
        new ValidationDSL() 
                .verdadeiro("Esta categoria já se encontra cadastrada, por este motivo não será possível cadastrar novamente a mesma.", !isRegistroJaCadastrado(pojo))
                .valida();

        return super.valida(pojo);
    }

    @Override
    public void inicializaParaExibicao(Pojo t) {
        if (t == null) {
            return;
        }

        // Defaults ativo to true whenever it is null, whether or not the record already has an id.
        if (t.getAtivo() == null) {
            t.setAtivo(true);
        }
    }

    @Override
    public boolean isUtilizada(Pojo pojo) {
        return getCategoriaDAO().isUtilizada(pojo);
    }

    @Override
    public Collection<Pojo> listaCategoriasAtivas() {
        // The raw Collection cast re-types the DAO's result as Pojo without checking the elements.
        return ((Collection<Pojo>) ((Collection) getCategoriaDAO().listaCategoriasAtivas()));
    }

    private CategoriaDAO<Categoria> getCategoriaDAO() {
        return (CategoriaDAO<Categoria>) getDao();
    }
    
    /**
     * Example: a new "Elétrica" and a stored "eletrica" both lose their accents to give equal
     * strings under equalsIgnoreCase, so true is returned. A record with id 5 renamed to its own
     * name is skipped because the ids match.
     */
    private boolean isRegistroJaCadastrado(Pojo pojo) {
        try {
            String desc = NullUtil.stringNotNull(pojo.getNome());
            // A null or empty name skips the scan entirely and counts as not duplicated.
            if (!NullUtil.isEmpty(desc)) {
                desc = StringUtil.removeAcentos(desc);
                Collection<Pojo> lista = NullUtil.collectionNotNull(buscaTodos());
                if (!NullUtil.isEmpty(lista)) {
                    for (Pojo p : lista) {
                        if (p != null && !NullUtil.isEmpty(NullUtil.stringNotNull(p.getNome()))) {
                            String desPojo = StringUtil.removeAcentos(p.getNome());
                            if (desc.equalsIgnoreCase(desPojo)
                                    && (pojo.getId() == null || !pojo.getId().equals(p.getId()))) {
                                return true;
                            }
                        }
                    }
                }
            }
            return false;
        } finally {
            // In finally, so clean() also runs after the early return true and when buscaTodos
            // throws.
            getCategoriaDAO().clean();
        }
    }
}
