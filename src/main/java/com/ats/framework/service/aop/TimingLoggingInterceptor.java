package com.ats.framework.service.aop;

import java.lang.reflect.Method;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.log4j.Logger;
import org.springframework.util.StopWatch;

/**
 * Around-advice that logs each intercepted call at INFO with its duration, optionally only for
 * calls that reach minimumTime.
 */
public class TimingLoggingInterceptor
   implements MethodInterceptor {

   private static final Logger logger = Logger.getLogger(TimingLoggingInterceptor.class);

   /**
    * Threshold in milliseconds; null means every call is logged.
    */
   private Integer minimumTime;

   /**
    * Loga o início da execução do método (em modo debug) e o seu término, exibindo o "deltatime" quando este não for
    * menor que o tempo mínimo configurado.
    * 
    * @param invocation Chamada.
    * @return Retorno.
    */
   @Override
   public Object invoke(final MethodInvocation invocation)
         throws Throwable {
      if (logger.isDebugEnabled()) {
         preLogMethodCall(invocation);
      }

      final StopWatch sw = new StopWatch();
      sw.start(invocation.getMethod().getName());

      // If proceed throws, the stop watch is never stopped and no INFO line is written; the
      // exception propagates unchanged.
      final Object returnValue = invocation.proceed();

      sw.stop();
      logMethodCall(invocation, sw.getTotalTimeMillis());

      return returnValue;
   }

   /**
    * Loga a chamada ainda no modo debug.
    * 
    * @param invocation Chamada.
    */
   private void preLogMethodCall(final MethodInvocation invocation) {
      final Method m = invocation.getMethod();
      final Object target = invocation.getThis();

      final StringBuilder msg = new StringBuilder();
      msg.append("Preparing to invoke: ");
      // Assumes the invocation has a target object, since getThis() is dereferenced directly.
      msg.append(target.getClass().getName());
      msg.append('.');
      msg.append(m.getName());

      logger.debug(msg);
   }

   /**
    * Loga a chamada, caso tenha durado ao menos o tempo mínimo configurado.
    * 
    * @param invocation Chamada.
    * @param ms Tempo de execução, em milissegundos.
    */
   private void logMethodCall(final MethodInvocation invocation,
                              final long ms) {
      // Only strictly shorter calls are dropped; with minimumTime 100, a 99 ms call is skipped and
      // a 100 ms call is logged.
      if ((getMinimumTime() != null) &&
          (getMinimumTime().intValue() > ms)) {
         return;
      }

      final Method m = invocation.getMethod();
      final Object target = invocation.getThis();

      final StringBuilder msg = new StringBuilder();
      msg.append("Executed Method: ");
      msg.append(target.getClass().getName());
      msg.append('.');
      msg.append(m.getName());
      msg.append(" in (ms): ");
      msg.append(ms);

      logger.info(msg);
   }

   /**
    * Getter de minimumTime.
    *
    * @return o minimumTime.
    */
   public Integer getMinimumTime() {
      return minimumTime;
   }

   /**
    * Setter de minimumTime.
    *
    * @param minimumTime o minimumTime a ser setado.
    */
   public void setMinimumTime(Integer minimumTime) {
      this.minimumTime = minimumTime;
   }
}
