/*
 * Adds one GnreSintegra register to the shared content for each GNRE that the BO returns for the
 * content filter. Each register copies the GNRE's identification, dates, state codes, bank data,
 * value, reference month and agreement number. The BO must be injected through the setter first,
 * or the getter throws ConfigurationException.
 */
package com.ats.documentofiscal.service.sintegra.impl;

import com.ats.documentofiscal.model.bo.GnreBO;
import com.ats.documentofiscal.model.pojo.GNRE;
import com.ats.framework.exception.ConfigurationException;
import com.ats.sintegra.model.pojo.auxiliar.ConteudoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.GnreSintegra;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;
import com.ats.sintegra.model.service.ConteudoSintegraService;

import java.util.Collection;

/**
 * Service para geração do conteúdo 55 - Guia de recolhimento
 */
public class GnreSintegraConteudoServiceImpl implements ConteudoSintegraService {

    private GnreBO<GNRE> gnreBO;

    public int numeroSequencia() {
        // Identifies this service with the value 55.
        return 55;
    }

    @Override
    public void geraConteudo(ConteudoSintegra conteudo) {
        for (GNRE gnre : buscaGnre(conteudo)) {
            GnreSintegra reg = new GnreSintegra();
            reg.setCnpj(gnre.getCnpj());
            reg.setInscricaoEstadual(gnre.getInscricaoEstadual());
            reg.setDataGnre(gnre.getDataPagamento());
            // Both state fields take the UF code of the related state objects, so neither object
            // may be null.
            reg.setUfSubstituto(gnre.getUfSubstituto().getUf());
            reg.setUfFavorecida(gnre.getUfFavorecido().getUf());
            // Bank and agency codes are parsed as integers, so leading zeros are dropped; a
            // non-numeric code throws NumberFormatException and stops the loop.
            reg.setCodigoBanco(Integer.parseInt(gnre.getCodBanco()));
            reg.setCodigoAgencia(Integer.parseInt(gnre.getCodAgencia()));
            reg.setNumeroGnre(gnre.getNumeroAutenticacao());
            reg.setValor(gnre.getValor());
            reg.setDataVencimento(gnre.getDataVencimento());
            reg.setMesAnoReferencia(gnre.getMesAno());
            reg.setNumeroConvenio(gnre.getNumeroConvenio());
            conteudo.getRegistros().add(reg);
        }
    }

    private Collection<GNRE> buscaGnre(ConteudoSintegra conteudo) {
        // Selection by the filter happens entirely inside the BO; this service adds every GNRE the
        // BO returns.
        return getGnreBO().buscaGnreSintegra(conteudo.getFiltro());
    }

    public GnreBO<GNRE> getGnreBO() {
        if (gnreBO == null) {
            throw new ConfigurationException("BO de GNRE não informado.");
        }
        return gnreBO;
    }

    public void setGnreBO(GnreBO<GNRE> gnreBO) {
        this.gnreBO = gnreBO;
    }

}
