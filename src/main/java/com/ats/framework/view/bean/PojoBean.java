/*
 * Declares a getter and setter for one pojo bounded by Identifiable.
 */
package com.ats.framework.view.bean;

import com.ats.framework.faces.component.util.Identifiable;

public interface PojoBean<Pojo extends Identifiable> {

    Pojo getPojo();

    void setPojo(Pojo pojo);

}
