/*
 * Produces, as a String, the NFeProc built from a ProtNFe.
 */
package com.ats.jnfe.service.adapter;

import com.ats.jnfe.pojo.auxiliar.ProtNFe;

public interface ProcNFeAdapter {

    String newNFeProc(ProtNFe protNFe) throws Exception;
}
