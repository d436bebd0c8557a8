package com.ats.telefonia.view.helper.impl;

import com.ats.telefonia.enumeration.ColunasChaveOperacao;

import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

/**
 * Helper utilizado como o Select Item Helper das colunas chave de operação do extrato
 * 
 * 
 */
public class ColunasChaveOperacaoExtratoSelectItemHelperImpl {

    /**
     * Retorna lista do objeto de SelectItem para seleção das colunas chave de operação
     * 
     * @return Collection<SelectItem>
     */
    public Collection<SelectItem> getOpcoes() {
        // Builds a new list on each call, ordered Tipo Operação then Plano. Values are the enum
        // constants and labels are fixed text.
        Collection<SelectItem> listaItens = new ArrayList<SelectItem>();
        listaItens.add(new SelectItem(ColunasChaveOperacao.TIPO_OPERACAO, "Tipo Operação"));
        listaItens.add(new SelectItem(ColunasChaveOperacao.PLANO, "Plano"));
        return listaItens;
    }
}
