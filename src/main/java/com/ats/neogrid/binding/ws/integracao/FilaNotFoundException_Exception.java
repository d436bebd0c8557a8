/*
 * Checked exception that JAX-WS raises in place of a service fault whose detail matches the
 * FilaNotFoundException element in the @WebFault namespace. It carries the unmarshalled detail
 * bean, which getFaultInfo returns.
 */
package com.ats.neogrid.binding.ws.integracao;

import javax.xml.ws.WebFault;

@WebFault(name = "FilaNotFoundException", targetNamespace = "http://integracao.ws.sped.g2ka.com/")
public class FilaNotFoundException_Exception extends Exception {
    
    private FilaNotFoundException filaNotFoundException;

    public FilaNotFoundException_Exception() {
        super();
    }
    
    public FilaNotFoundException_Exception(String message) {
        super(message);
    }
    
    public FilaNotFoundException_Exception(String message, Throwable cause) {
        super(message, cause);
    }

    public FilaNotFoundException_Exception(String message, FilaNotFoundException filaNotFoundException) {
        super(message);
        this.filaNotFoundException = filaNotFoundException;
    }

    public FilaNotFoundException_Exception(String message, FilaNotFoundException filaNotFoundException, Throwable cause) {
        super(message, cause);
        this.filaNotFoundException = filaNotFoundException;
    }

    /**
     * Returns null when the exception was built by one of the first three constructors, since they
     * never set the field.
     */
    public FilaNotFoundException getFaultInfo() {
        return this.filaNotFoundException;
    }
}
