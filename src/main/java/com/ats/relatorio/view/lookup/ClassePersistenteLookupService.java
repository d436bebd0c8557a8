/*
 * Resolves persistent class names for a lookup component, keyed by full class name with the
 * abbreviated name as the value. The mapping service is injected through the setter, and every
 * lookup reads it through the getter, which throws ConfigurationException when it was never set,
 * so the setter must run before either search. Results are TreeMaps, so entries come back sorted
 * by full name.
 */
package com.ats.relatorio.view.lookup;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.faces.lookup.util.LookupService;
import com.ats.relatorio.service.MapeamentoClassesService;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

public class ClassePersistenteLookupService implements LookupService {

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

    /**
     * Resolves the key both ways through the service and returns a single entry.
     */
    public Map<String, String> buscaPelaChave(String chave) {
        Map<String, String> resultado = new TreeMap<String, String>();

        final String abrev = this.getMapeamento().nomeAbreviadoClasse(chave);
        final String completo = this.getMapeamento().nomeCompletoClasse(chave);

        resultado.put(completo, abrev);

        return resultado;
    }

    public Map<String, String> buscaPeloValor(String valor) {
        final Map<String, String> resultado = new TreeMap<String, String>();

        final Collection<String> itens = this.getMapeamento().listaClassesSemelhantes(valor);

        // Each abbreviated name similar to the filter is expanded to its full name; if two map to
        // the same full name, the later one replaces the earlier.
        for (String nomeAbrev : itens) {
            final String nomeCompleto = this.getMapeamento().nomeCompletoClasse(nomeAbrev);

            resultado.put(nomeCompleto, nomeAbrev);
        }

        return resultado;
    }

}
