/*
 * Declares the print dialog contract: the chosen report by id or object, output format and extra
 * option, SelectItem lists of reports and report types, an authorization flag, and
 * String-returning actions to display, download, configure or go back.
 */
package com.ats.relatorio.view.bean;

import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.model.pojo.Relatorio;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

import javax.faces.model.SelectItem;

public interface BaseDialogoImpressaoBean<Filtro extends Serializable> {

    public Long getRelatorioId();

    public void setRelatorioId(Long id);

    public Relatorio getRelatorio();

    public void setRelatorio(Relatorio rel);

    public String getFormato();

    public void setFormato(String formato);

    public OpcaoAdicional getOpcao();

    public void setOpcao(OpcaoAdicional opcao);

    public Collection<SelectItem> getRelatorios();

    public Collection<SelectItem> getTiposRelatorios();

    public Boolean getAutorizado();

    public String exibir();

    public String baixar();

    public String configurar();

    public String voltar();

    public Map<String, Object> getResource();

}
