package com.ats.framework.model.pojo.enumeration;

/**
 * NULO suppresses the field's filter; ENTRE and DENTRE take two values, the others take one.
 */
public enum TipoFiltro {
    //     suprimir filtro de um campo
    NULO
    //     igual
    , IGUAL
    //     diferente
    , DIFERENTE
    //     menor
    , MENOR
    //     maior
    , MAIOR
    //     menor ou igual
    , MENORIGUAL
    //     maior ou igual
    , MAIORIGUAL
    //     entre 2 valores
    , ENTRE
    //     diferente entre 2 valores
    , DENTRE


}
