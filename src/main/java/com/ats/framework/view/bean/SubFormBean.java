/*
 * Declares a getter and setter for a subform state of generic type State.
 */
package com.ats.framework.view.bean;

public interface SubFormBean<State> {

    public State getState();

    public void setState(State state);

}
