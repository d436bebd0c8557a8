/*
 * Builds month calendars as grids of seven-slot week rows and places dated items into them.
 * criaCalendarioMes walks every day of the month's period, opens a new row whenever DateUtil's
 * week number changes, and puts a subclass-made day instance at the weekday's slot.
 * montaCalendario groups the items by month with organizaPorMes and builds a grid for each month.
 * It then indexes that grid's rows by week number with organizaPorSemana and overwrites the slot
 * of each item's date with the item. Subclasses supply the element type through the four abstract
 * hooks, including typed array allocation, because Java cannot create generic arrays directly.
 */
package com.ats.framework.service.util.impl;

import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.AnoMesUtil;
import com.ats.framework.service.util.CalendarService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.enumeration.DiasSemana;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class AbstractCalendarService<T>
implements CalendarService<T>
{
    @Override
    public T[][] criaCalendarioMes(AnoMes anoMes)
    {
        Periodo periodo = AnoMesUtil.paraPeriodo(anoMes);
        Date dataInicio = periodo.getDataInicio();
        Date dataFinal = periodo.getDataFinal();
        
        List<T[]> semanas = new ArrayList<T[]>();
        
        // Starting at -1 makes the first day open a row, as long as getNumeroSemana never returns
        // -1.
        int semanaAtual = -1;
        T[] semana = null;
        
        // The range includes dataFinal. Slots before the month's first weekday in the first row,
        // and after its last day in the last row, stay null.
        for (Date dataAtual = dataInicio; dataAtual.compareTo(dataFinal) <= 0; dataAtual = DateUtil.incrementaDia(dataAtual))
        {
            int semanaData = DateUtil.getNumeroSemana(dataAtual);
            if (semanaAtual != semanaData)
            {
                semana = criaArray(7);
                semanas.add(semana);
                semanaAtual = semanaData;
            }
            DiasSemana diaSemana = DateUtil.getDiaSemana(dataAtual);
            // The slot index is the DiasSemana ordinal, so column order follows the enum's
            // declaration order.
            semana[diaSemana.ordinal()] = criaInstanciaData(dataAtual);
        }
        
        return converteLista(semanas);
    }
    
    @Override
    public Map<AnoMes, T[][]> montaCalendario(Collection<T> dados)
    {
        // A TreeMap with no comparator keeps the months in AnoMes natural order and needs AnoMes
        // to be Comparable.
        Map<AnoMes, T[][]> calendario = new TreeMap<AnoMes, T[][]>();
        
        Map<AnoMes, Collection<T>> porMes = organizaPorMes(dados);
        for (Map.Entry<AnoMes, Collection<T>> dadoMes : porMes.entrySet())
        {
            T[][] calendarioMes = criaCalendarioMes(dadoMes.getKey());
            
            Map<Integer, T[]> porSemana = organizaPorSemana(calendarioMes);
            
            for (T t : dadoMes.getValue())
            {
                Date data = getData(t);
                
                int numSemana = DateUtil.getNumeroSemana(data);
                DiasSemana diaSemana = DateUtil.getDiaSemana(data);
                
                // The grid covers every day of the item's month, so a row exists for its week. If
                // two items share a date, the later one in the collection replaces the earlier.
                T[] semana = porSemana.get(numSemana);
                semana[diaSemana.ordinal()] = t;
            }
            
            calendario.put(dadoMes.getKey(), calendarioMes);
        }
        
        return calendario;
    }
    
    /**
     * Groups the items by their month, keeping input order within each month.
     */
    protected Map<AnoMes, Collection<T>> organizaPorMes(Collection<T> dados)
    {
        Map<AnoMes, Collection<T>> mapa = new TreeMap<AnoMes, Collection<T>>();
        
        for (T t : dados)
        {
            Date data = getData(t);
            AnoMes mes = AnoMesUtil.deData(data);
            Collection<T> dadosMes = mapa.get(mes);
            if (dadosMes == null)
            {
                dadosMes = new ArrayList<T>();
                mapa.put(mes, dadosMes);
            }
            dadosMes.add(t);
        }
        
        return mapa;
    }
    
    protected Map<Integer, T[]> organizaPorSemana(T[][] calendarioMes)
    {
        Map<Integer, T[]> mapa = new TreeMap<Integer, T[]>();
        
        for (T[] semana : calendarioMes)
        {
            // A row's week number comes from its first non-null slot. Every built row holds at
            // least one day, so this is not null for grids from criaCalendarioMes.
            Date data = getPrimeiraData(semana);
            int numSemana = DateUtil.getNumeroSemana(data);
            mapa.put(numSemana, semana);
        }
        
        return mapa;
    }
    
    protected Date getPrimeiraData(T[] semana)
    {
        for (T t : semana)
        {
            if (t != null)
            {
                return getData(t);
            }
        }
        
        return null;
    }
    
    protected abstract T criaInstanciaData(Date data);
    protected abstract Date getData(T dado);
    protected abstract T[] criaArray(int tamanho);
    protected abstract T[][] converteLista(List<T[]> semanas);
}
