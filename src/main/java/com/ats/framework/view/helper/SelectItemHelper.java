/*
 * Supplies a collection of JSF SelectItem options and is itself Serializable.
 */
package com.ats.framework.view.helper;

import java.io.Serializable;
import java.util.Collection;

import javax.faces.model.SelectItem;

public interface SelectItemHelper extends Serializable{

    public abstract Collection<SelectItem> getItens();
}
