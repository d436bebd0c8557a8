/*
 * Turns an NF-e of type P into a transfer object of type X.
 */
package com.ats.jnfe.pojo.auxiliar;

import br.com.jnfe.base.NFe;

/**
 * NF-e Adaptador
 */
public interface NFeAdaptador<P extends NFe, X> {

	X criaNFeParaTransferir(P nfe);

}
