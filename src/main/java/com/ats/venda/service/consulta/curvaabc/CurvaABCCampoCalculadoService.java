package com.ats.venda.service.consulta.curvaabc;

import java.util.Collection;
import java.util.Map;

/**
 * Contract for filling calculated fields of curve ABC rows. It returns nothing, so any result has
 * to be written into the given rows.
 */
public interface CurvaABCCampoCalculadoService<Filtro> {

    /**
     * Processa os campos customizados da curva ABC.
     * 
     * @param camposCalculados
     *            Campos calculados (chave = Campo a ser preenchido; Valor = Parametros)
     * @param mapaColunas
     *            Mapa de posição das colunas (chave = campo; valor = índice da coluna)
     * @param filtro
     *            Filtro de pesquisa da consulta
     * @param dados
     *            Coleção de dados da consulta
     */
    void processaCamposCalculados(Map<String, String> camposCalculados, Map<String, Integer> mapaColunas, Filtro filtro,
            Collection<Object[]> dados);
}
