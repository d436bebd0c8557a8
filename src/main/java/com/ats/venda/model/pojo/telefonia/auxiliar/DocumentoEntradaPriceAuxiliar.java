/*
 * Mutable holder that keeps a persistent document together with one ItemNota and one
 * RelacaoSerial, with only getters and setters.
 */
package com.ats.venda.model.pojo.telefonia.auxiliar;

import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.estoque.model.pojo.RelacaoSerial;
import com.ats.framework.model.pojo.impl.PersistentImpl;

public class DocumentoEntradaPriceAuxiliar {

    /**
     * Typed as the general PersistentImpl, so any persistent entity fits here; callers must check
     * and cast it to reach the fields of a specific document type.
     */
    private PersistentImpl documento;
    private ItemNota itemNota;
    private RelacaoSerial relacaoSerial;

    public PersistentImpl getDocumento() {
        return documento;
    }

    public void setDocumento(PersistentImpl documento) {
        this.documento = documento;
    }

    public ItemNota getItemNota() {
        return itemNota;
    }

    public void setItemNota(ItemNota itemNota) {
        this.itemNota = itemNota;
    }

    public RelacaoSerial getRelacaoSerial() {
        return relacaoSerial;
    }

    public void setRelacaoSerial(RelacaoSerial relacaoSerial) {
        this.relacaoSerial = relacaoSerial;
    }
}
