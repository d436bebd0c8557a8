/*
 * Dynamic filter for the document calendar, holding branches, a year-month and the document types
 * to include. There are no defaults and no checks. Every getter returns exactly what was set, null
 * included, and arrays come back by reference.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.pojo.impl.DynamicFilter;

public class DocumentoCalendarioFilter extends DynamicFilter {

    private Filial[] filiais;
    /**
     * There is no default month, so a consumer must cope with a null AnoMes.
     */
    private AnoMes anoMes;
    private TipoDocumento[] tiposDocumento;

    public Filial[] getFiliais() {
        return this.filiais;
    }

    public void setFiliais(final Filial[] filiais) {
        this.filiais = filiais;
    }

    public AnoMes getAnoMes() {
        return this.anoMes;
    }

    public void setAnoMes(final AnoMes anoMes) {
        this.anoMes = anoMes;
    }

    public TipoDocumento[] getTiposDocumento() {
        return this.tiposDocumento;
    }

    public void setTiposDocumento(final TipoDocumento[] tiposDocumento) {
        this.tiposDocumento = tiposDocumento;
    }

}
