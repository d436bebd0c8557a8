/*
 * Looks up property names of a persistent class from filter text of the form "Class;prefix", where
 * the class comes before the first semicolon and the property filter after it. Keyed lookup only
 * strips the class part and echoes the property name as both key and value. Value lookup splits
 * the filter, returns an empty map when there is no class part, and otherwise asks the mapping
 * service, which must be set first or the getter throws ConfigurationException.
 */
package com.ats.relatorio.view.lookup;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.faces.lookup.util.LookupService;
import com.ats.relatorio.service.MapeamentoClassesService;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

public class PropriedadeClassePersistenteLookupService implements LookupService {

    private MapeamentoClassesService mapeamento;

    public MapeamentoClassesService getMapeamento() {
        if (mapeamento == null) {
            throw new ConfigurationException("Serviço de mapeamento de classes não configurado.");
        }
        return mapeamento;
    }

    public void setMapeamento(MapeamentoClassesService mapeamento) {
        this.mapeamento = mapeamento;
    }

    /* (non-Javadoc)
     * @see com.ats.framework.faces.lookup.util.LookupService#buscaPelaChave(String)
     */
    public Map<String, String> buscaPelaChave(String chave) {
        Map<String, String> resultado = new TreeMap<String, String>();

        // For example, "Cliente;nome" becomes "nome"; a key without ';' is kept whole.
        chave = this.posFiltro(chave);

        resultado.put(chave, chave);

        return resultado;
    }

    /* (non-Javadoc)
     * @see com.ats.framework.faces.lookup.util.LookupService#buscaPeloValor(String)
     */
    public Map<String, String> buscaPeloValor(String valor) {
        final Map<String, String> resultado = new TreeMap<String, String>();

        final String nomeClasse = this.preFiltro(valor);
        final String nomePropriedade = this.posFiltro(valor);

        // Without a ';' or with nothing before it (";nome"), the service is never called.
        if ((nomeClasse == null) || ("".equals(nomeClasse))) {
            return resultado;
        }

        final Collection<String> itens = this.getMapeamento().listaPropriedadesClasse(nomeClasse, nomePropriedade);

        for (String nome : itens) {
            resultado.put(nome, nome);
        }

        return resultado;
    }

    /**
     * Only the first ';' counts: "A;b;c" gives "A" here and "b;c" from posFiltro. A null filter
     * throws NullPointerException.
     */
    protected String preFiltro(String filtro) {
        final int idx = filtro.indexOf(';');

        if (idx == -1) {
            return "";
        }

        return filtro.substring(0, idx);
    }

    protected String posFiltro(String filtro) {
        final int idx = filtro.indexOf(';');

        if (idx == -1) {
            return filtro;
        }

        return filtro.substring(idx + 1);
    }

}
