/*
 * Declares the request parameter name that carries the image cache key.
 */
package com.ats.framework.view.image;

public interface ImageSelectionBean {

   public final String PARAMETRO_CHAVE = "chaveImagem";

}
