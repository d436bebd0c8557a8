/*
 * Adds the type-60 cupom fiscal records stored per month to a Sintegra content. When the filter
 * asks for ECF records, geraConteudo walks month by month from the month of the period's start
 * date to the month of its end date. For each month it asks the injected SintegraMesBO for the
 * filter's filial records, and processaSintegra keeps each record whose kind the filter enables.
 * The BO must be set through its setter before any month is processed, since getSintegraMesBO
 * throws ConfigurationException when it is missing.
 */
package com.ats.ecf.service.sintegra.impl;

import com.ats.ecf.model.bo.SintegraMesBO;
import com.ats.ecf.model.pojo.sintegra.RegistroSintegraWrapper;
import com.ats.ecf.model.pojo.sintegra.Sintegra60;
import com.ats.ecf.model.pojo.sintegra.SintegraMes;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.util.AnoMesUtil;
import com.ats.sintegra.model.pojo.auxiliar.ConteudoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.CupomFiscalItemSintegra;
import com.ats.sintegra.model.pojo.auxiliar.CupomFiscalResumoDiarioSintegra;
import com.ats.sintegra.model.pojo.auxiliar.RegistroSintegra;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;
import com.ats.sintegra.model.service.ConteudoSintegraService;

import java.util.Calendar;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * @see SintegraMesBO
 * 
 */
public class SintegraMesConteudoSintegraServiceImpl implements ConteudoSintegraService
{
    private static final Logger logger = Logger.getLogger(SintegraMesConteudoSintegraServiceImpl.class);

    private SintegraMesBO<SintegraMes> sintegraMesBO;

    /**
     * Returns 60, matching the Sintegra record type these cupom fiscal records belong to.
     */
    public int numeroSequencia()
    {
        // O numero correto para esse registro e sessenta.
        return 60;
    }

    @Override
    public void geraConteudo(final ConteudoSintegra conteudo)
    {
        // The guard avoids building the message string when debug logging is off.
        if (logger.isDebugEnabled())
        {
            logger.debug(new StringBuilder("Entrando em geraConteudo(").append(conteudo).append(")").toString());
        }

        // Verifica se deve gerar os registros do ECF.
        if (!((SintegraFilter) (Object) conteudo.getFiltro()).isGerarECF())
        {
            // When ECF generation is off nothing is added and the BO is never consulted, so it may
            // be unset in that case.
            return;
        }

        // Acerta as datas de inicio e fim-
        Calendar cal = Calendar.getInstance();
        cal.setTime(((SintegraFilter) (Object) conteudo.getFiltro()).getPeriodo().getDataInicio());
        // Both dates are moved to day 1 of their month so the loop compares whole months. For
        // example, a period from 15 March to 10 May becomes 1 March and 1 May, and the loop then
        // runs for March, April and May.
        cal.set(Calendar.DAY_OF_MONTH, 1);

        Calendar calFinal = Calendar.getInstance();
        calFinal.setTime(((SintegraFilter) (Object) conteudo.getFiltro()).getPeriodo().getDataFinal());
        calFinal.set(Calendar.DAY_OF_MONTH, 1);

        // The comparison is inclusive, so the final month is processed. If the start month falls
        // after the end month, no month is processed.
        while (!cal.after(calFinal))
        {
            // Converts the first day of the current month into the AnoMes key used by the BO
            // query.
            AnoMes anoMes = AnoMesUtil.deData(cal.getTime());
            Collection<SintegraMes> lista = getSintegraMesBO().buscaDoMes(((SintegraFilter) (Object) conteudo.getFiltro()).getFilial(), anoMes);

            // Records are appended in month order, after anything already in the content.
            processaSintegra(conteudo, lista);

            // Proximo mes.
            cal.add(Calendar.MONTH, 1);
        }
    }

    private void processaSintegra(final ConteudoSintegra conteudo, final Collection<SintegraMes> lista)
    {
        for (final SintegraMes sm : lista)
        {
            // Months whose entry has no cupom fiscal list are skipped instead of failing.
            if (sm.getRegistrosCupomFiscal() != null)
            {
                for (final Sintegra60 sin : sm.getRegistrosCupomFiscal())
                {
                    // Each Sintegra60 entry must be a RegistroSintegraWrapper, because the record
                    // to write is taken from the wrapper by this cast.
                    RegistroSintegra reg = ((RegistroSintegraWrapper) sin).getRegistro();
                    if (aceitaRegistro(conteudo, reg))
                    {
                        conteudo.getRegistros().add(reg);
                    }
                }
            }
        }
    }

    /**
     * Drops daily summary records unless the filter enables geraCupomFiscalDiario. Drops item
     * records unless it enables geraCupomFiscalItem. Any other record type is always accepted.
     */
    private boolean aceitaRegistro(final ConteudoSintegra conteudo, final RegistroSintegra reg)
    {
        SintegraFilter filtro = (SintegraFilter) (Object) conteudo.getFiltro();

        if (reg instanceof CupomFiscalResumoDiarioSintegra && !filtro.isGeraCupomFiscalDiario())
        {
            return false;
        }
        if (reg instanceof CupomFiscalItemSintegra && !filtro.isGeraCupomFiscalItem())
        {
            return false;
        }
        return true;
    }

    //
    // Getters e Setters.
    // 

    public SintegraMesBO<SintegraMes> getSintegraMesBO()
    {
        // Fails fast with a configuration error when the BO was never injected.
        if (sintegraMesBO == null)
        {
            throw new ConfigurationException("BO de Sintegra do mês não informado.");
        }
        return sintegraMesBO;
    }

    public void setSintegraMesBO(final SintegraMesBO<SintegraMes> sintegraMesBO)
    {
        this.sintegraMesBO = sintegraMesBO;
    }
}
