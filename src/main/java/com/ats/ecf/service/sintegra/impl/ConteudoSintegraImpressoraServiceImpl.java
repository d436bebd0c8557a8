/*
 * Fills a Sintegra printer content object with records. It first takes the records the filter
 * already carries, then, when the filter names a month, adds those the injected ECF printer
 * service generates for that month.
 */
package com.ats.ecf.service.sintegra.impl;

import com.ats.ecf.model.pojo.sintegra.ConteudoArquivoSintegraImpressora;
import com.ats.ecf.model.pojo.sintegra.SintegraImpressoraFilter;
import com.ats.ecf.service.impressora.ImpressoraECFService;
import com.ats.ecf.service.sintegra.ConteudoSintegraImpressoraService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.sintegra.model.pojo.auxiliar.RegistroSintegra;

import java.util.ArrayList;
import java.util.List;

/**
 * Servico padrao da geracao do conteudo do sintegra para a impressora ecf.
 * 
 */
public class ConteudoSintegraImpressoraServiceImpl implements ConteudoSintegraImpressoraService
{
    private ImpressoraECFService impressoraECFService;

    /**
     * Returns zero, because no sequence number is used for this content.
     */
    public int numeroSequencia()
    {
        // Ignorado.
        return 0;
    }

    @Override
    public void geraConteudo(final ConteudoArquivoSintegraImpressora conteudo)
    {
        SintegraImpressoraFilter filtro = conteudo.getFiltro();

        // Registros ja informados no filtro, mais os gerados pela impressora para o mes.
        List<RegistroSintegra> sintegra = new ArrayList<RegistroSintegra>(filtro.getRegistrosSintegra());
        // Without a month the printer service is never called, so it may be left unset and only
        // the filter's own records are added.
        if (filtro.getAnoMes() != null)
        {
            // The getter throws ConfigurationException here if no printer service was injected.
            sintegra.addAll(getImpressoraECFService().geraSintegra(filtro.getAnoMes()));
        }

        // Appends rather than replaces, so records already in the content stay ahead of the new
        // ones, with filter records before printer records.
        conteudo.getRegistros().addAll(sintegra);
    }

    //
    // Getters e Setters.
    // 

    public ImpressoraECFService getImpressoraECFService()
    {
        // Fails fast with a configuration error instead of a NullPointerException later in
        // geraConteudo.
        if (impressoraECFService == null)
        {
            throw new ConfigurationException("Serviço de impressora ECF não informado.");
        }
        return impressoraECFService;
    }

    public void setImpressoraECFService(final ImpressoraECFService impressoraECFService)
    {
        this.impressoraECFService = impressoraECFService;
    }
}
