package com.ats.framework.model.pojo.enumeration;

/**
 * usado para definir ordem de ordenação de um consulta
 */
public enum TipoOrdenacao {

    /**
     * ordem ascendente
     */
    ASCENDENTE,

    /**
     * ordem descendente
     */
    DESCENDENTE;


    /**
     * @return o nome do tipo de ordenação em minúsculas
     */
    public String getIdentificacao() {
        // Lower-cases with the default locale, giving "ascendente" or "descendente".
        return name().toLowerCase();
    }
}
