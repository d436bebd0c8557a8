package com.ats.framework.util.concurrent;

/**
 * Implementação dummy de {@link Runnable} que não possui nenhuma implementação de método {@link #run()},
 * servindo para situações nas quais aparentemente necessitamos de uma instância
 * desta interface, mas não desejamos que seus métodos <code>run</code> executem nenhum tipo de tarefa real.
 * 
 * <b>IMPORTANTE:</b> utilize esta classe apenas como último recurso. 
 * Caso seu projeto a utilize em alguma parte, sinta-se à vontade revaliã-lo.
 *  
 */
public class DummyRunnable implements Runnable {
    
    /**
     * Método runnable do thread dummy que não faz nada. {@inheritDoc}
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // não faz coisa alguma!
    }
}
