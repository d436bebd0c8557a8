package com.ats.documentofiscal.model.pojo.filtro;

import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class ManifestoDestinatarioFilter extends SearchFilterImpl {

    /**
     * A fixed serialVersionUID keeps serialized filters readable after fields change.
     */
    private static final long serialVersionUID = -6375299962584073789L;

    /**
     * No default period: getEmissao returns null until setEmissao is called.
     */
    private Periodo emissao;
    private String chaveAcesso;
    private String numeroNF;

    /**
     * @return the emissao
     */
    public Periodo getEmissao () {
        return emissao;
    }

    /**
     * @param emissao
     *     the emissao to set
     */
    public void setEmissao (Periodo emissao) {
        this.emissao = emissao;
    }

    /**
     * @return the chaveAcesso
     */
    public String getChaveAcesso () {
        return chaveAcesso;
    }

    /**
     * @param chaveAcesso
     *     the chaveAcesso to set
     */
    public void setChaveAcesso (String chaveAcesso) {
        this.chaveAcesso = chaveAcesso;
    }

    /**
     * @return the numeroNF
     */
    public String getNumeroNF () {
        return numeroNF;
    }

    /**
     * @param numeroNF
     *     the numeroNF to set
     */
    public void setNumeroNF (String numeroNF) {
        this.numeroNF = numeroNF;
    }
}
