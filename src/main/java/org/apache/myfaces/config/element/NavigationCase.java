/*
 * An abstract serializable type exposing four string getters, with each value supplied by
 * subclasses and no state stored here.
 */
package org.apache.myfaces.config.element;

import java.io.Serializable;

public abstract class NavigationCase implements Serializable
{

    public abstract String getFromAction();

    public abstract String getFromOutcome();

    public abstract String getToViewId();

    public abstract String getIf();
}
