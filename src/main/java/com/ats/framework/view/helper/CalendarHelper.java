/*
 * Declares a month calendar bound to a bean. The month is set as an AnoMes or as a separate month
 * and year, getCalendario returns a two-dimensional grid of cell data, and the update and
 * month-step actions return navigation outcomes.
 */
package com.ats.framework.view.helper;

import com.ats.framework.model.pojo.AnoMes;

public interface CalendarHelper<Bean, DadoCelula> {

    void setBean(Bean bean);

    public AnoMes getAnoMes();

    public void setAnoMes(AnoMes anoMes);

    public Integer getMes();

    public void setMes(Integer mes);

    public Integer getAno();

    public void setAno(Integer ano);
    
    public DadoCelula[][] getCalendario();

    String atualizar();

    String avancarMes();

    String retrocederMes();
}
