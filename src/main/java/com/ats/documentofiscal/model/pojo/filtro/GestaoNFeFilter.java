package com.ats.documentofiscal.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

import java.util.Date;
import java.util.List;

/**
 * Objeto de filtro para pesquisa de notas fiscais eletronicas.
 *
 */
public class GestaoNFeFilter extends SearchFilterImpl {

    private Periodo emissao;
    private String numero;
    private String codigoStatus;
    private String chaveAcesso;
    private Filial filial;
    private List<String> listaStatus;
    private List<String> listaCodigoStatus;
    private Boolean notasPendentes;

    /**
     * @return the emissao; if not set, defaults to three days before and after today
     */
    public Periodo getEmissao() {

        // A null period is replaced on first read and stored, so later reads return the same
        // object and setEmissao(null) brings the default back on the next read.
        if (emissao == null) {
            // Both ends keep the time of day of the read, not midnight; read on the 10th at 14:00,
            // the range runs from the 7th at 14:00 to the 13th at 14:00.
            Date dtInicial = new Date();
            // Date normalizes out-of-range days: on the 2nd, day -1 rolls back to the
            // second-to-last day of the previous month.
            dtInicial.setDate(dtInicial.getDate() - 3);

            Date dtFinal = new Date();
            // Likewise rolls forward past month end, e.g. the 30th of a 30-day month plus 3
            // becomes the 3rd of the next month.
            dtFinal.setDate(dtFinal.getDate() + 3);

            Periodo periodo = new Periodo();
            periodo.setDataInicio(dtInicial);
            periodo.setDataFinal(dtFinal);

            emissao = periodo;
        }

        return emissao;
    }

    /**
     * @param emissao
     *            the emissao to set
     */
    public void setEmissao(Periodo emissao) {

        this.emissao = emissao;
    }

    /**
     * @return the numero
     */
    public String getNumero() {

        return numero;
    }

    /**
     * @param numero
     *            the numero to set
     */
    public void setNumero(String numero) {

        this.numero = numero;
    }

    /**
     * @return the codigoStatus
     */
    public String getCodigoStatus() {

        return codigoStatus;
    }

    /**
     * @param codigoStatus
     *            the codigoStatus to set
     */
    public void setCodigoStatus(String codigoStatus) {

        this.codigoStatus = codigoStatus;
    }

    /**
     * @return the chaveAcesso
     */
    public String getChaveAcesso() {

        return chaveAcesso;
    }

    /**
     * @param chaveAcesso
     *            the chaveAcesso to set
     */
    public void setChaveAcesso(String chaveAcesso) {

        this.chaveAcesso = chaveAcesso;
    }

    /**
     * @return the filial
     */
    public Filial getFilial() {

        return filial;
    }

    /**
     * @param filial
     *            the filial to set
     */
    public void setFilial(Filial filial) {

        this.filial = filial;
    }

    /**
     * @return the listaCodigoStatus
     */
    public List<String> getListaCodigoStatus() {
        return listaCodigoStatus;
    }

    /**
     * @param listaCodigoStatus
     *            the listaCodigoStatus to set
     */
    public void setListaCodigoStatus(List<String> listaCodigoStatus) {
        this.listaCodigoStatus = listaCodigoStatus;
    }

    /**
     * @return the listaStatus
     */
    public List<String> getListaStatus() {
        return listaStatus;
    }

    /**
     * @param listaStatus
     *            the listaStatus to set
     */
    public void setListaStatus(List<String> listaStatus) {
        this.listaStatus = listaStatus;
    }

    /**
     * @return the notasPendentes
     */
    public Boolean getNotasPendentes() {
        return notasPendentes;
    }

    /**
     * @param notasPendentes the notasPendentes to set
     */
    public void setNotasPendentes(Boolean notasPendentes) {
        this.notasPendentes = notasPendentes;
    }

}
