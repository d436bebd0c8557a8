/*
 * Contract for computing field hashes and validating the stored hash property.
 */
package com.ats.framework.model.util.hash;

public interface HashCamposService {

    String CAMPO_HASH = "hashCampos";

    boolean validaHash(Object... objetos);

    String calculaHash(Object o);
    
}
