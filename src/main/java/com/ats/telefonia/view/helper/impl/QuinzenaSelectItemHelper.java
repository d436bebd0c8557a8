/*
 * Offers the two Quinzena constants as JSF options.
 */
package com.ats.telefonia.view.helper.impl;

import com.ats.framework.model.pojo.enumeration.Quinzena;

import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

/**
 * Helper com as opções de quinzena para seleção.
 * 
 */
public class QuinzenaSelectItemHelper {

    /**
     * Builds a new two-item list on each call; the option values are the enum constants
     * themselves, not strings.
     */
    public Collection<SelectItem> getOpcoes() {
        Collection<SelectItem> quinzenas = new ArrayList<SelectItem>();
        quinzenas.add(new SelectItem(Quinzena.PRIMEIRA_QUINZENA, "1ª quinzena"));
        quinzenas.add(new SelectItem(Quinzena.SEGUNDA_QUINZENA, "2ª quinzena"));
        return quinzenas;
    }

}
