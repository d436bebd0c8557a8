/*
 * CGLIB InvocationHandler that can also be given a target implementation and an annotation
 * interpreter before use.
 */
package com.ats.framework.parameters.interceptors;

import com.ats.framework.parameters.annotations.interpreter.ParameterAnnotationInterpreter;

import net.sf.cglib.proxy.InvocationHandler;

public interface ParameterInvocationHandler extends InvocationHandler {

      public void setImplementacao(Object implementacao);
      public void setAnnotationInterpreter(ParameterAnnotationInterpreter annotationInterpreter);
}
