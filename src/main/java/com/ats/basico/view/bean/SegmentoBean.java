/*
 * Declares a single lookup that returns a collection of strings for a segment string.
 */
package com.ats.basico.view.bean;

import java.util.Collection;

public interface SegmentoBean {

    public Collection<String> listaSegmento(String stringsegmento);

}
