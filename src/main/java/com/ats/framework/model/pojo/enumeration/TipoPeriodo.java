package com.ats.framework.model.pojo.enumeration;

import com.ats.framework.model.pojo.Descritivel;
import com.ats.framework.util.EnumUtil;

/**
 * possiveis valores que um periodo de tempo pode ter.
 */
public enum TipoPeriodo implements Descritivel {

    /**
     * evento deve ocorrer diariamente.
     */
    DIARIO,
    /**
     * evento deve ocorrer semanalmente.
     */
    SEMANAL,
    /**
     * evento deve ocorrer mensalmente.
     */
    MENSAL,
    /**
     * evento deve ocorrer semestralmente.
     */
    SEMESTRAL,
    /**
     * evento deve ocorrer anualmente.
     */
    ANUAL;


    /**
     * Computed once per constant when the enum initialises, so getDescricao never recomputes it.
     */
    private final String descricao;

    /**
     * atribui a descrição obtida por EnumUtil
     */
    TipoPeriodo() {
        // Runs while each constant is built, before the enum's static fields are set, so descreve
        // receives a constant whose descricao is still null.
        this.descricao = EnumUtil.descreve(this);
    }

    @Override
    public String getDescricao() {
        return descricao;
    }

}
