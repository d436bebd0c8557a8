/*
 * Keeps the print templates for dot-matrix printers and supplies the fields each template type may
 * use. valida gathers missing-field errors for type, description and template body. It hands them
 * to ValidationUtil before the base validation runs. listaCamposDisponiveis reads a JSON resource
 * once per instance into a map keyed by TipoModelo, then answers each later call from that map.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.ModeloImpressaoMatricialBO;
import com.ats.basico.model.pojo.ModeloImpressaoMatricial;
import com.ats.basico.model.pojo.auxiliar.CampoModelo;
import com.ats.basico.model.pojo.enumeration.TipoModelo;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ResourceUtil;
import com.ats.framework.util.ValidationUtil;

import java.io.IOException;
import java.io.Reader;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class ModeloImpressaoMatricialBOImpl<Pojo extends ModeloImpressaoMatricial> extends GenericBO<Pojo, Long>
        implements ModeloImpressaoMatricialBO<Pojo> {
    private static final long serialVersionUID = -6163844591867052269L;

    /**
     * Cache filled by the first successful call to listaCamposDisponiveis; while it is still null,
     * the next call tries the load again.
     */
    private Map<TipoModelo, List<CampoModelo>> camposDisponiveis;

    @Override
    public boolean valida(Pojo pojo) {
        // Errors pile up in one list, so a template missing several fields reports them all at
        // once instead of stopping at the first.
        ListaMensagens lista = new ListaMensagens();

        if (pojo.getTipoModelo() == null) {
            lista.adicionarErro("A seleção do campo \"tipo modelo\" é obrigatório.");
        }

        if (pojo.getDescricao().isEmpty()) {
            lista.adicionarErro("O preenchimento do campo \"descrição\" é obrigatório.");
        }

        if (pojo.getModelo().isEmpty()) {
            lista.adicionarErro("O preenchimento do campo \"modelo\" é obrigatório.");
        }

        ValidationUtil.trataMensagens(lista);
        return super.valida(pojo);
    }

    @Override
    public void inicializaParaExibicao(Pojo t) {

    }

    @Override
    public synchronized List<CampoModelo> listaCamposDisponiveis(TipoModelo tipo) {
        // The method is synchronized, so two threads arriving at the same time cannot both parse
        // the resource and race on this field.
        if (camposDisponiveis == null) {
            // algumas configurações para o Jackson
            ObjectMapper om = new ObjectMapper();
            // The JSON resource may carry comments and field names without quotes; without these
            // two flags Jackson would refuse such input.
            om.configure(JsonParser.Feature.ALLOW_COMMENTS, true);
            om.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);

            // deserialização
            try (Reader reader = ResourceUtil.resourceReader(ModeloImpressaoMatricialBOImpl.class,
                    "modeloImpressaoMatricial.camposDisponiveis.json")) {

                // The field is assigned only after a full, successful parse, so a failed read
                // leaves it null.
                camposDisponiveis = om.readValue(reader, new TypeReference<Map<TipoModelo, List<CampoModelo>>>() {
                });
            } catch (IOException excecao) {
                // A read or parse failure becomes a ConfigurationException that keeps the
                // IOException as its cause.
                throw new ConfigurationException("Erro ao carregar a lista de campos disponíveis.", excecao);
            }
        }

        // Returns null for a TipoModelo that has no entry in the JSON, not an empty list.
        return camposDisponiveis.get(tipo);
    }
}
