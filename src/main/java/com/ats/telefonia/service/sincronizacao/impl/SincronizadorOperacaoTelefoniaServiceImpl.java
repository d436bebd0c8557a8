/*
 * Pulls the operator's telephony operations through the given facade and reconciles them with the
 * locally stored ones, matched by official code. SincronizaOperacaoTelefonia indexes the local
 * operations, then for each incoming one either builds a new entity or edits the existing one. The
 * insere* helpers fill the fields, groups and price-table links of new records, and the atualiza*
 * helpers merge them into existing ones. Operator references are resolved against local catalogues
 * of field types, groups and price-table types, loaded from the injected BOs. Only after the whole
 * payload is processed are the two lists handed to the facade, new records saved and edited ones
 * updated.
 */
package com.ats.telefonia.service.sincronizacao.impl;

import com.ats.basico.model.bo.GrupoBO;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.operadora.facade.SincronizadorCadastrosTelefoniaFacade;
import com.ats.operadora.model.pojo.OperacaoTelefoniaSincronizacao;
import com.ats.telefonia.enumeration.TipoPlano;
import com.ats.telefonia.facade.OperacaoTelefoniaFacade;
import com.ats.telefonia.model.bo.TipoCampoBO;
import com.ats.telefonia.model.bo.TipoTabelaPrecoTelefoniaBO;
import com.ats.telefonia.service.sincronizacao.SincronizadorOperacaoTelefoniaService;
import com.ats.telefoniapojo.model.pojo.CampoTelefonia;
import com.ats.telefoniapojo.model.pojo.GrupoTelefonia;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.TipoCampo;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SincronizadorOperacaoTelefoniaServiceImpl implements SincronizadorOperacaoTelefoniaService {

    /**
     * Collaborators are injected through the setters at the end of the class and stay null until
     * then.
     */
    private OperacaoTelefoniaFacade<OperacaoTelefonia> operacaoTelefoniaFacade;
    private TipoCampoBO<TipoCampo> tipoCampoBO;
    private GrupoBO<Grupo> grupoBO;
    private TipoTabelaPrecoTelefoniaBO<TipoTabelaPrecoTelefonia> tipoTabelaPrecoTelefoniaBO;

    /**
     * Synchronized on the instance, so two syncs through this service never interleave their reads
     * and saves. Local operations are keyed by their upper-cased, trimmed codigoOficial, while
     * incoming ones are looked up by the plain text of operacaoID, so the two must agree to match;
     * e.g. local " 12 " becomes key "12" and matches operacaoID 12.
     */
    @Override
    public synchronized void SincronizaOperacaoTelefonia(SincronizadorCadastrosTelefoniaFacade webServiceSincronizacao) {

        HashMap<String, OperacaoTelefonia> hashMapOperacaoTelefonia = new HashMap<>();

        for (OperacaoTelefonia operacao : operacaoTelefoniaFacade.listaOperacaoTelefonia()) {
            hashMapOperacaoTelefonia.put(operacao.getCodigoOficial().toUpperCase().trim(), operacao);
        }

        // New and changed entities are only collected here and persisted after the loop, so any
        // exception thrown while reading the payload leaves the facade untouched.
        List<OperacaoTelefonia> listaOperacaoTelefoniaNovos = new ArrayList<>();
        List<OperacaoTelefonia> listaOperacaoTelefoniaAtualizar = new ArrayList<>();

        // A ConfigurationException is printed and rethrown, so the lists built so far are not
        // saved.
        try {
            List<OperacaoTelefoniaSincronizacao> listaOperacaoTelefoniaOperadora = (List) webServiceSincronizacao.buscaNovaOperacaoTelefonia();

            // A null or empty payload skips the loop, and then neither facade call below runs.
            if (listaOperacaoTelefoniaOperadora != null && listaOperacaoTelefoniaOperadora.size() > 0) {
                for (OperacaoTelefoniaSincronizacao operacaoTelefonia : listaOperacaoTelefoniaOperadora) {
                    if (!hashMapOperacaoTelefonia.containsKey(operacaoTelefonia.getOperacaoID().toString())) {
                        // New operations start active whatever the operator sends, and take
                        // operacaoID as codigoOficial so that the next run matches them as
                        // existing.
                        OperacaoTelefonia operacao = new OperacaoTelefonia();
                        operacao.setAtivo(true);
                        operacao.setCodigoOficial(operacaoTelefonia.getOperacaoID().toString());
                        operacao.setDescricao(operacaoTelefonia.getDescricao());
                        if (operacaoTelefonia.getColecaoCampoTelefonia() != null) {
                            insereColecaoCampoTelefonia(operacao, operacaoTelefonia);
                        }
                        if (operacaoTelefonia.getColecaoGrupoTelefonia() != null) {
                            insereGrupoTelefonia(operacao, operacaoTelefonia);
                        }
                        // The insert path tests this collection with NullUtil.isEmpty, while the
                        // update path below only checks for null, so an empty collection on update
                        // removes every existing price-table link.
                        if (!NullUtil.isEmpty(operacaoTelefonia.getColecaoTabelaTelefonia())) {
                            insereTipoTabelaPrecoTelefonia(operacao, operacaoTelefonia);
                        }
                        operacao.setTipoOperacao(operacaoTelefonia.getTipoOperacao());

                        listaOperacaoTelefoniaNovos.add(operacao);
                    } else {
                        // An existing entity is edited in place: ativo and descricao are always
                        // copied from the operator, while each collection and tipoOperacao is
                        // touched only when the operator sends it.
                        OperacaoTelefonia operacao = hashMapOperacaoTelefonia.get(operacaoTelefonia.getOperacaoID().toString());
                        operacao.setAtivo(operacaoTelefonia.getAtivo());
                        operacao.setDescricao(operacaoTelefonia.getDescricao());
                        if (operacaoTelefonia.getColecaoCampoTelefonia() != null) {
                            atualizaColecaoCampoTelefonia(operacao, operacaoTelefonia);
                        }
                        if (operacaoTelefonia.getColecaoGrupoTelefonia() != null) {
                            atualizaGrupoTelefonia(operacao, operacaoTelefonia);
                        }
                        if (operacaoTelefonia.getColecaoTabelaTelefonia() != null) {
                            atualizaTipoTabelaPrecoTelefonia(operacao, operacaoTelefonia);
                        }
                        if(operacaoTelefonia.getTipoOperacao() != null){
                            operacao.setTipoOperacao(operacaoTelefonia.getTipoOperacao());
                        }
                        listaOperacaoTelefoniaAtualizar.add(operacao);
                    }
                }
            }
        } catch (ConfigurationException e) {
            e.printStackTrace();
            throw e;
        }

        // Each facade call is skipped when its list is empty, so a run with nothing new or nothing
        // known makes no write of that kind.
        if (listaOperacaoTelefoniaNovos.size() > 0) {
            operacaoTelefoniaFacade.salvaListaOperacaoTelefonia(listaOperacaoTelefoniaNovos);
        }
        if (listaOperacaoTelefoniaAtualizar.size() > 0) {
            operacaoTelefoniaFacade.atualizarListaOperacaoTelefonia(listaOperacaoTelefoniaAtualizar);
        }
    }

    /**
     * Replaces the operation's field list with fresh CampoTelefonia entries, one per operator
     * field. Each entry points back at the operation, and its TipoCampo is swapped for the
     * matching local one; a field with no local match gets a null type.
     */
    private void insereColecaoCampoTelefonia(OperacaoTelefonia operacaoLojista, OperacaoTelefoniaSincronizacao operacaoOperadora) {
        List<CampoTelefonia> listaCampoTelefonia = new ArrayList<>();

        for(CampoTelefonia campo : operacaoOperadora.getColecaoCampoTelefonia()){
            CampoTelefonia campoTelefonia = new CampoTelefonia();
            campoTelefonia.setOperacaoTelefonia(operacaoLojista);
            campoTelefonia.setTipoPlano(campo.getTipoPlano());
            campoTelefonia.setObrigatorio(campo.getObrigatorio());
            campoTelefonia.setTipoCampo(buscaTipoCampo(campo));
            listaCampoTelefonia.add(campoTelefonia);
        }
        operacaoLojista.setListaCampoTelefonia(listaCampoTelefonia);
    }

    /**
     * Merges by TipoPlano. An existing entry for the same plan is updated in place, an unknown
     * plan gets a new entry appended, and local entries the operator does not send are kept. If
     * the local list holds two entries for one plan, only the later one is indexed and updated.
     * Example: local plans A and B, operator sends B and C: B is updated, C is appended, A is left
     * as is.
     */
    private void atualizaColecaoCampoTelefonia(OperacaoTelefonia operacaoLojista, OperacaoTelefoniaSincronizacao operacaoOperadora) {
        if (operacaoLojista.getListaCampoTelefonia() == null) {
            operacaoLojista.setListaCampoTelefonia(new ArrayList<>());
        }

        Map<TipoPlano, CampoTelefonia> existentes = new HashMap<>();

        for (CampoTelefonia campo : operacaoLojista.getListaCampoTelefonia()) {
            existentes.put(campo.getTipoPlano(), campo);
        }

        for (CampoTelefonia campo : operacaoOperadora.getColecaoCampoTelefonia()) {
            CampoTelefonia campoTelefonia = existentes.get(campo.getTipoPlano());

            if (campoTelefonia == null) {
                campoTelefonia = new CampoTelefonia();
                // Indexing the new entry means a plan repeated in the payload updates this entry
                // instead of appending a second one.
                existentes.put(campo.getTipoPlano(), campoTelefonia);
                operacaoLojista.getListaCampoTelefonia().add(campoTelefonia);
            }

            campoTelefonia.setOperacaoTelefonia(operacaoLojista);
            campoTelefonia.setTipoPlano(campo.getTipoPlano());
            campoTelefonia.setObrigatorio(campo.getObrigatorio());
            campoTelefonia.setTipoCampo(buscaTipoCampo(campo));
        }
    }

    /**
     * Linear scan over every local TipoCampo, fetched anew for each field. Returns the first one
     * whose campoFormulario and descricaoCampo both equal the operator's, or null. The operator
     * field's tipoCampo and its campoFormulario and descricaoCampo must be non-null, or equals
     * throws NullPointerException.
     */
    private TipoCampo buscaTipoCampo(CampoTelefonia campo) {
        TipoCampo tipoCampo = null;
        for (TipoCampo campoLojista : tipoCampoBO.buscaTodos()) {
            if (campo.getTipoCampo().getCampoFormulario().equals(campoLojista.getCampoFormulario())
                    && campo.getTipoCampo().getDescricaoCampo().equals(campoLojista.getDescricaoCampo())) {
                tipoCampo = campoLojista;
                break;
            }
        }
        return tipoCampo;
    }

    /**
     * Replaces the group list with one new GrupoTelefonia per operator group. Each group is looked
     * up by the text of its id in the map filled by grupoBO.retornaGrupo. An id absent from that
     * map still produces an entry, with a null grupo.
     */
    private void insereGrupoTelefonia(OperacaoTelefonia operacaoLojista, OperacaoTelefoniaSincronizacao operacaoOperadora) {
        List<GrupoTelefonia> listaGrupoTelefonia = new ArrayList<>();
        HashMap<String, Grupo> hashMapGrupo = new HashMap<>();

        grupoBO.retornaGrupo(hashMapGrupo);

        for (GrupoTelefonia grupoOperadora : operacaoOperadora.getColecaoGrupoTelefonia()) {
            GrupoTelefonia grupo = new GrupoTelefonia();

            grupo.setGrupo(hashMapGrupo.get(grupoOperadora.getGrupo().getId().toString()));
            grupo.setObrigatorio(grupoOperadora.getObrigatorio());
            grupo.setOperacaoTelefonia(operacaoLojista);
            listaGrupoTelefonia.add(grupo);
        }

        operacaoLojista.setListaGrupoTelefonia(listaGrupoTelefonia);
    }

    /**
     * Merges by local group id. Existing entries with a null group are not matched. Groups the
     * operator does not send are kept, and a matched entry keeps its group and only gets
     * obrigatorio and the owning operation refreshed.
     */
    private void atualizaGrupoTelefonia(OperacaoTelefonia operacaoLojista, OperacaoTelefoniaSincronizacao operacaoOperadora) {
        if (operacaoLojista.getListaGrupoTelefonia() == null) {
            operacaoLojista.setListaGrupoTelefonia(new ArrayList<>());
        }
        Map<Long, GrupoTelefonia> existentes = new HashMap<>();
        for (GrupoTelefonia grupoTelefonia : operacaoLojista.getListaGrupoTelefonia()) {
            if (grupoTelefonia.getGrupo() != null) {
                existentes.put(grupoTelefonia.getGrupo().getId(), grupoTelefonia);
            }
        }

        HashMap<String, Grupo> hashMapGrupo = new HashMap<>();
        grupoBO.retornaGrupo(hashMapGrupo);

        for (GrupoTelefonia grupoOperadora : operacaoOperadora.getColecaoGrupoTelefonia()) {
            GrupoTelefonia grupo = existentes.get(grupoOperadora.getGrupo().getId());
            if (grupo == null) {
                grupo = new GrupoTelefonia();
                grupo.setGrupo(hashMapGrupo.get(grupoOperadora.getGrupo().getId().toString()));
                // Indexing under the operator's id makes a repeated id in the payload refresh this
                // entry rather than add another.
                existentes.put(grupoOperadora.getGrupo().getId(), grupo);
                operacaoLojista.getListaGrupoTelefonia().add(grupo);
            }
            grupo.setObrigatorio(grupoOperadora.getObrigatorio());
            grupo.setOperacaoTelefonia(operacaoLojista);
        }
    }

    /**
     * The set collapses repeated ids. Ids missing from the catalogue map are skipped.
     */
    private void insereTipoTabelaPrecoTelefonia(OperacaoTelefonia operacaoLojista, OperacaoTelefoniaSincronizacao operacaoOperadora) {
        Set<TipoTabelaPrecoTelefonia> listaTipoTabelaTelefonia = new HashSet<>();
        HashMap<String, TipoTabelaPrecoTelefonia> hashMapTipo = new HashMap<>();

        getTipoTabelaPrecoTelefoniaBO().retornaTipoTabelaPreco(hashMapTipo);

        for (TipoTabelaPrecoTelefonia tipoTabela : operacaoOperadora.getColecaoTabelaTelefonia()) {
            // Catalogue entries are found by the text of the operator's id, e.g. id 7 looks up key
            // "7".
            TipoTabelaPrecoTelefonia tipoLojista = hashMapTipo.get(tipoTabela.getId().toString());
            if (tipoLojista != null) {
                listaTipoTabelaTelefonia.add(tipoLojista);
            }
        }

        operacaoLojista.setListaTipoTabelaTelefonia(listaTipoTabelaTelefonia);
    }

    /**
     * Rebuilds the link set from the payload. Existing links are indexed by codigoOficial, the set
     * is cleared, and each operator id is re-added from that index or, failing that, from the
     * catalogue. Links the operator no longer sends are dropped, unlike groups and fields.
     * Example: linked {10, 20} and a payload of 20 and 30, with 30 in the catalogue, gives {20,
     * 30}; an id in neither place is skipped.
     */
    private void atualizaTipoTabelaPrecoTelefonia(OperacaoTelefonia operacaoLojista, OperacaoTelefoniaSincronizacao operacaoOperadora) {
        if (operacaoLojista.getListaTipoTabelaTelefonia() == null) {
            operacaoLojista.setListaTipoTabelaTelefonia(new HashSet<>());
        }

        Map<String, TipoTabelaPrecoTelefonia> existentes = new HashMap<>();

        for (TipoTabelaPrecoTelefonia tiposExistentes : operacaoLojista.getListaTipoTabelaTelefonia()) {
            existentes.put(tiposExistentes.getCodigoOficial(), tiposExistentes);
        }

        HashMap<String, TipoTabelaPrecoTelefonia> hashMapTabelas = new HashMap<>();

        tipoTabelaPrecoTelefoniaBO.retornaTipoTabelaPreco(hashMapTabelas);
        // Clearing must come after the index is built, since re-added links are taken from that
        // index; the set object itself is kept and only emptied.
        operacaoLojista.getListaTipoTabelaTelefonia().clear();
        for (TipoTabelaPrecoTelefonia tipoOperadora : operacaoOperadora.getColecaoTabelaTelefonia()) {
            TipoTabelaPrecoTelefonia tipoPrecoTelefonia = existentes.get(tipoOperadora.getId().toString());

            if (tipoPrecoTelefonia == null) {
                if (hashMapTabelas.get(tipoOperadora.getId().toString()) != null) {
                    existentes.put(tipoOperadora.getId().toString(), hashMapTabelas.get(tipoOperadora.getId().toString()));
                    operacaoLojista.getListaTipoTabelaTelefonia().add(hashMapTabelas.get(tipoOperadora.getId().toString()));
                }
            } else {
                // The contains check stops a payload that repeats an id from adding that link
                // twice.
                if (!operacaoLojista.getListaTipoTabelaTelefonia().contains(tipoPrecoTelefonia)) {
                    operacaoLojista.getListaTipoTabelaTelefonia().add(tipoPrecoTelefonia);
                }
            }
        }
    }

    /**
     * Each getter below throws ConfigurationException when its dependency was never set, rather
     * than returning null.
     */
    public TipoCampoBO<TipoCampo> getTipoCampoBO() {
        if (tipoCampoBO == null) {
            throw new ConfigurationException("BO de tipo campo configurado incorretamente.");
        }
        return tipoCampoBO;
    }

    public void setTipoCampoBO(TipoCampoBO<TipoCampo> tipoCampoBO) {
        this.tipoCampoBO = tipoCampoBO;
    }

    public GrupoBO<Grupo> getGrupoBO() {
        if (grupoBO == null) {
            throw new ConfigurationException("BO grupo configurado incorretamente.");
        }
        return grupoBO;
    }

    public void setGrupoBO(GrupoBO<Grupo> grupoBO) {
        this.grupoBO = grupoBO;
    }

    public OperacaoTelefoniaFacade<OperacaoTelefonia> getOperacaoTelefoniaFacade() {
        if (operacaoTelefoniaFacade == null) {
            throw new ConfigurationException("Facade de operacão telefonia configurada incorretamente.");
        }
        return operacaoTelefoniaFacade;
    }

    public void setOperacaoTelefoniaFacade(OperacaoTelefoniaFacade<OperacaoTelefonia> operacaoTelefoniaFacade) {
        this.operacaoTelefoniaFacade = operacaoTelefoniaFacade;
    }

    /**
     * Unlike the other dependencies, this one is read through the getter by
     * insereTipoTabelaPrecoTelefonia. When it is unset, SincronizaOperacaoTelefonia prints the
     * exception and rethrows it, saving nothing.
     */
    public TipoTabelaPrecoTelefoniaBO<TipoTabelaPrecoTelefonia> getTipoTabelaPrecoTelefoniaBO() {
        if (this.tipoTabelaPrecoTelefoniaBO == null) {
            throw new ConfigurationException("O BO de tabela de preço de telefonia não foi configurado corretamente.");
        }
        return this.tipoTabelaPrecoTelefoniaBO;
    }

    public void setTipoTabelaPrecoTelefoniaBO(TipoTabelaPrecoTelefoniaBO<TipoTabelaPrecoTelefonia> tipoTabelaPrecoTelefoniaBO) {
        this.tipoTabelaPrecoTelefoniaBO = tipoTabelaPrecoTelefoniaBO;
    }
}
