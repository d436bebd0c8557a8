package com.ats.venda.model.pojo.filtro.enumeration;

/**
 * Categoria de item meta
 */
public enum CategoriaMetaItem {
    /**
     * valueOf(String) uses these names, so renaming one changes both parsing and name().
     */
    GRUPO, SUBGRUPO, FAMILIA
}
