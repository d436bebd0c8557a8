package com.ats.framework.service.lookup;

import java.util.Map;

public interface ObjectPopulator<T> {

    /**
     * Método usado para popular um objeto de formulário com campos específicos a partir de um objeto bean persistente.
     * 
     * @param obj
     *            POJO já carregado com os dados de uma persistência.
     * @param campos
     *            Mapa de campos com os dados do formulário.
     */
    void populaObjeto(T obj, Map<String, ?> campos);

    /**
     * Returns the fields of obj as a map, the same shape that populaObjeto receives.
     */
    Map<String, Object> listaCampos(T obj);

}
