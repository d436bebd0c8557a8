/*
 * Business object for chip data that hands each query to the DAO held by GenericBO, cast to
 * DadosChipDAO: an item looked up by serial, a chip price for an item and telephony plan, and a
 * grade relationship by id.
 */
package com.ats.venda.model.bo.impl;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.venda.model.bo.DadosChipBO;
import com.ats.venda.model.dao.telefonia.DadosChipDAO;
import com.ats.venda.model.pojo.DadosChip;

import java.math.BigDecimal;

public class DadosChipBOImpl<Pojo extends DadosChip> extends GenericBO<Pojo, Long> implements DadosChipBO<Pojo> {

    @Override
    public Item existeChip(String serial) {
        // Returns the item the DAO gives for the serial, or null when the DAO answers null.
        if (getDadosChipDAO().existeChip(serial) != null) {
            return getDadosChipDAO().existeChip(serial);
        }

        return null;
    }

    @Override
    public BigDecimal pesquisaPrecoChip(Item item, PlanoTelefonia plano) {
        return getDadosChipDAO().pesquisaPrecoChip(item, plano);
    }

    @Override
    public RelacionamentoGrade buscarGradeChip(Long Id) {
        return getDadosChipDAO().buscarGradeChip(Id);
    }

    /**
     * The cast is checked only at runtime, so a DAO that is not a DadosChipDAO fails here with
     * ClassCastException on first use.
     */
    private DadosChipDAO<Pojo> getDadosChipDAO() {
        return (DadosChipDAO<Pojo>) getDao();
    }
}
