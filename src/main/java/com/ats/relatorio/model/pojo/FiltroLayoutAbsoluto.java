/*
 * Dynamic filter with a title and a list of absolute-layout lines.
 */
package com.ats.relatorio.model.pojo;

import com.ats.framework.model.pojo.impl.DynamicFilter;

import java.util.ArrayList;
import java.util.List;

public class FiltroLayoutAbsoluto extends DynamicFilter {

    private static final long serialVersionUID = -5998996171460122833L;

    private String titulo;
    private List<LinhaLayoutAbsoluto> linhas;

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    /**
     * Creates an empty list on first read, so callers never get null and can add to the result.
     * After setLinhas(null), the next read creates a fresh list.
     */
    public List<LinhaLayoutAbsoluto> getLinhas() {
        if (linhas == null) {
            linhas = new ArrayList<LinhaLayoutAbsoluto>();
        }
        return linhas;
    }

    public void setLinhas(List<LinhaLayoutAbsoluto> linhas) {
        this.linhas = linhas;
    }

}
