/*
 * Carries the criteria for a telephony goals report: one branch, a year-month and an array of goal
 * types. The accessors are plain, with no defaults, so each getter returns null until its setter
 * is called, and arrays are kept exactly as passed.
 */
package com.ats.telefoniapojo.model.pojo.filter;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.pojo.impl.DynamicFilter;
import com.ats.telefoniapojo.enumeration.TipoMeta;

public class RelatorioMetasTelefoniaFilter extends DynamicFilter {
    private static final long serialVersionUID = -2676385217154011232L;

    private Filial filial;

    private AnoMes mesAno;

    private TipoMeta[] tipoMeta;

    public RelatorioMetasTelefoniaFilter() {
        super();
    }

    public Filial getFilial() {
	return filial;
    }

    public void setFilial(Filial filial) {
	this.filial = filial;
    }

    public AnoMes getMesAno() {
	return mesAno;
    }

    public void setMesAno(AnoMes mesAno) {
	this.mesAno = mesAno;
    }

    public void setTipoMeta(TipoMeta[] tipoMeta) {
        this.tipoMeta = tipoMeta;
    }

    public TipoMeta[] getTipoMeta() {
        return tipoMeta;
    }

}
