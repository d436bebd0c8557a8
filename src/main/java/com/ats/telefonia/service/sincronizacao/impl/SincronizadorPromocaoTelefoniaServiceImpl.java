/*
 * Copies telephony promotions from a carrier web service into the local promotion store, updating
 * promotions that already exist and creating the rest. SincronizaPromocaoTelefonia indexes local
 * official promotions by official code. Each remote promotion then goes either to
 * processaPromocaoAtualizar, which merges it into the matching local entity, or to
 * processaPromocaoSalvar, which builds a new one. Both batches are written only after the whole
 * remote list has been walked. Local price-table types, plans, packages and items are found by
 * comparing their official code or reference with the remote ids. Items on the two sides are
 * paired through composite string keys. Dependencies arrive through setters, and each getter
 * throws ConfigurationException when its dependency is unset.
 */
package com.ats.telefonia.service.sincronizacao.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.operadora.facade.SincronizadorCadastrosTelefoniaFacade;
import com.ats.telefonia.facade.PromocaoTelefoniaFacade;
import com.ats.telefonia.model.bo.PlanoTelefoniaBO;
import com.ats.telefonia.model.bo.TipoTabelaPrecoTelefoniaBO;
import com.ats.telefonia.service.sincronizacao.SincronizadorPromocaoTelefoniaService;
import com.ats.telefoniapojo.model.pojo.ItensPromocaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.telefoniapojo.model.pojo.PromocaoTelefonia;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SincronizadorPromocaoTelefoniaServiceImpl implements SincronizadorPromocaoTelefoniaService {
    private PromocaoTelefoniaFacade<PromocaoTelefonia> promocaoTelefoniaFacade;
    private ItemBO<Item> itemBO;
    private PlanoTelefoniaBO<PlanoTelefonia> planoTelefoniaBO;
    private TipoTabelaPrecoTelefoniaBO<TipoTabelaPrecoTelefonia> tipoTabelaPrecoTelefoniaBO;
    private ItemBO<Servico> servicoBO;
    private FilialBO<Filial> filialBO;

    /**
     * The method is synchronized, so two sync runs on the same instance cannot interleave their
     * reads of the local promotions and their writes of the batches.
     */
    @Override
    public synchronized void SincronizaPromocaoTelefonia(SincronizadorCadastrosTelefoniaFacade webServiceSincronizacao) {
        // Keys are official codes. A promotion created by a sync stores the remote id's toString
        // as its code, so the lookup below with getId().toString().trim() finds it on the next
        // run. If two local promotions share a code, the later one in the list wins.
        HashMap<String, PromocaoTelefonia> hashMapPromocaoTelefoniaCliente = new HashMap<>();

        // Carrega promoções oficiais do cliente
        for (PromocaoTelefonia promocao : this.promocaoTelefoniaFacade.listaPromocaoTelefonia()) {
            // Only official promotions with a non-empty code take part, so locally created
            // promotions are never matched or altered.
            if (promocao.getCodigoOficial() != null && !promocao.getCodigoOficial().equals("") && promocao.getOficial()) {
                hashMapPromocaoTelefoniaCliente.put(promocao.getCodigoOficial(), promocao);
            }
        }

        List<PromocaoTelefonia> listaPromocaoTelefoniaNovos = new ArrayList<>();
        List<PromocaoTelefonia> listaPromocaoTelefoniaAtualizar = new ArrayList<>();

        try {
            // If the web service returns null, nothing is collected, both lists stay empty and no
            // write happens below.
            List<PromocaoTelefonia> listaPromocaoTelefoniaOperadora = (List) webServiceSincronizacao.buscaNovasPromocoesTelefonia();
            if (listaPromocaoTelefoniaOperadora != null) {
                for (PromocaoTelefonia promocao : listaPromocaoTelefoniaOperadora) {
                    // Verifica se a promoção já existe no cliente
                    if (hashMapPromocaoTelefoniaCliente.containsKey(promocao.getId().toString().trim())) {
                        // The local entity is changed in place and queued, so it keeps its own
                        // identity and official code.
                        processaPromocaoAtualizar(listaPromocaoTelefoniaAtualizar, hashMapPromocaoTelefoniaCliente.get(promocao.getId().toString().trim()), promocao);
                    } else {
                        // Promoção não existe no cliente
                        processaPromocaoSalvar(listaPromocaoTelefoniaNovos, promocao);
                    }
                }
            }
        } catch (ConfigurationException e) {
            // The exception is printed and rethrown, so promotions collected before the failure
            // are not written.
            e.printStackTrace();
            throw e;
        }

        // Updates are written before inserts, and a facade call is skipped when its batch is
        // empty.
        if (listaPromocaoTelefoniaAtualizar.size() > 0) {
            this.promocaoTelefoniaFacade.atualizarListaPromocaoTelefonia(listaPromocaoTelefoniaAtualizar);
        }
        if (listaPromocaoTelefoniaNovos.size() > 0) {
            this.promocaoTelefoniaFacade.salvaListaPromocaoTelefonia(listaPromocaoTelefoniaNovos);
        }
    }

    /**
     * Processa promoções para atualizar
     */
    private void processaPromocaoAtualizar(List<PromocaoTelefonia> listaAtualizar, PromocaoTelefonia promocaoCliente, PromocaoTelefonia promocaoOperadora) {
        // Name, period and active flag always follow the carrier. The participating branches are
        // replaced by all branches on every sync, which discards any local branch selection.
        promocaoCliente.setAtivo(promocaoOperadora.getAtivo());
        promocaoCliente.setNome(promocaoOperadora.getNome());
        promocaoCliente.setPeriodo(promocaoOperadora.getPeriodo());
        promocaoCliente.setSincronizacao(true);
        promocaoCliente.setFiliaisParticipantes(new ArrayList<>(getFilialBO().buscaTodos()));
        // Price-table types are indexed by official code. If the remote type's id has no local
        // match, get returns null and the promotion ends up with no type.
        HashMap<String, TipoTabelaPrecoTelefonia> hashMapTipoTabela = new HashMap<>();
        for (TipoTabelaPrecoTelefonia tipoTabela : getTipoTabelaPrecoTelefoniaBO().buscaTodos()) {
            if (tipoTabela.getCodigoOficial() != null && !tipoTabela.getCodigoOficial().equals("")) {
                hashMapTipoTabela.put(tipoTabela.getCodigoOficial(), tipoTabela);
            }
        }
        promocaoCliente.setTipoTabelaPrecoTelefonia(
                promocaoOperadora.getTipoTabelaPrecoTelefonia() != null ? hashMapTipoTabela.get(promocaoOperadora.getTipoTabelaPrecoTelefonia().getId().toString()) : null);

        // Carrega itens operadora
        HashMap<String, ItensPromocaoTelefonia> hashMapItensPromocaoOperadora = new HashMap<>();
        // Remote items with no item are skipped because montaChaveItemPromocaoOperadora
        // dereferences getItem() to build the key.
        for (ItensPromocaoTelefonia itensPromocaoOperadora : NullUtil.collectionNotNull(promocaoOperadora.getItensPromocaoTelefonia())) {
            if (itensPromocaoOperadora.getItem() != null) {
                hashMapItensPromocaoOperadora.put(montaChaveItemPromocaoOperadora(itensPromocaoOperadora), itensPromocaoOperadora);
            }
        }

        // Atualiza itens do cliente presentes na operadora e separa os demais para remoção
        List<ItensPromocaoTelefonia> itensPromocaoDeletar = new ArrayList<>();
        for (ItensPromocaoTelefonia itensPromocaoCliente : NullUtil.collectionNotNull(promocaoCliente.getItensPromocaoTelefonia())) {
            // The local key is built from official codes and the remote key from ids, so they
            // match only when the local plan's code equals the remote plan id. For example,
            // reference "abc1" with plan 12 and package 7 gives "ABC1127" on both sides when the
            // local codes are "12" and "7".
            if (hashMapItensPromocaoOperadora.containsKey(montaChaveItemPromocao(itensPromocaoCliente))) {
                ItensPromocaoTelefonia itemOperadora = hashMapItensPromocaoOperadora.get(montaChaveItemPromocao(itensPromocaoCliente));
                itensPromocaoCliente.setPercComissao(itemOperadora.getPercComissao());
                itensPromocaoCliente.setValor(itemOperadora.getValor());
                itensPromocaoCliente.setValorPriceReemb(itemOperadora.getValorPriceReemb());
            } else {
                // Unmatched local items are collected here and removed after the loop, because
                // removing them while iterating the same list would fail.
                itensPromocaoDeletar.add(itensPromocaoCliente);
            }
        }

        if (!NullUtil.collectionNotNull(promocaoCliente.getItensPromocaoTelefonia()).isEmpty()) {
            // removeAll acts on the live list of the entity, so the dropped items are gone from
            // what atualizarListaPromocaoTelefonia later persists.
            promocaoCliente.getItensPromocaoTelefonia().removeAll(itensPromocaoDeletar);
        }

        // The surviving local items are indexed again so that remote items already present are not
        // added a second time.
        HashMap<String, ItensPromocaoTelefonia> hashMapItensPromocaoCliente = new HashMap<>();
        for (ItensPromocaoTelefonia itensPromocaoCliente : NullUtil.collectionNotNull(promocaoCliente.getItensPromocaoTelefonia())) {
            hashMapItensPromocaoCliente.put(montaChaveItemPromocao(itensPromocaoCliente), itensPromocaoCliente);
        }

        for (ItensPromocaoTelefonia itensPromocaoOperadora : NullUtil.collectionNotNull(promocaoOperadora.getItensPromocaoTelefonia())) {
            if (itensPromocaoOperadora.getItem() != null && !hashMapItensPromocaoCliente.containsKey(montaChaveItemPromocaoOperadora(itensPromocaoOperadora))) {
                ItensPromocaoTelefonia itemNovo = retornaItemPromocaoNovoOperadora(itensPromocaoOperadora, promocaoCliente);
                // A remote item whose reference or plan has no local counterpart comes back
                // without item or plan and is dropped silently.
                if (itemNovo.getItem() != null && itemNovo.getPlanoTelefonia() != null) {
                    // The list is created lazily for a promotion that had no items before.
                    if (promocaoCliente.getItensPromocaoTelefonia() == null) {
                        promocaoCliente.setItensPromocaoTelefonia(new ArrayList<>());
                    }
                    promocaoCliente.getItensPromocaoTelefonia().add(itemNovo);
                }
            }
        }
        // The promotion is queued even when nothing changed, so every matched promotion is
        // rewritten on each run.
        listaAtualizar.add(promocaoCliente);
    }

    private void processaPromocaoSalvar(List<PromocaoTelefonia> listaSalvar, PromocaoTelefonia promocaoOperadora) {
        // A single remote item with no item rejects the whole promotion, because building it would
        // dereference that null item.
        boolean salvarPromocao = true;

        HashMap<String, TipoTabelaPrecoTelefonia> hashMapTipoTabela = new HashMap<>();
        for (TipoTabelaPrecoTelefonia tipoTabela : getTipoTabelaPrecoTelefoniaBO().buscaTodos()) {
            if (tipoTabela.getCodigoOficial() != null && !tipoTabela.getCodigoOficial().equals("")) {
                hashMapTipoTabela.put(tipoTabela.getCodigoOficial(), tipoTabela);
            }
        }

        // Se não houver item da promoção não salva, pois pode dar exceção
        for (ItensPromocaoTelefonia itens : NullUtil.collectionNotNull(promocaoOperadora.getItensPromocaoTelefonia())) {
            if (itens.getItem() == null) {
                salvarPromocao = false;
                break;
            }
        }

        if (salvarPromocao) {
            PromocaoTelefonia promocao = new PromocaoTelefonia();
            promocao.setAtivo(promocaoOperadora.getAtivo());
            promocao.setNome(promocaoOperadora.getNome());
            promocao.setPeriodo(promocaoOperadora.getPeriodo());
            // The remote id becomes the official code. That is the key the main method uses on the
            // next run, so the promotion is updated there instead of being inserted again.
            promocao.setCodigoOficial(promocaoOperadora.getId().toString());
            promocao.setOficial(true);
            promocao.setSincronizacao(true);
            promocao.setFiliaisParticipantes(new ArrayList<>(getFilialBO().buscaTodos()));
            promocao.setTipoTabelaPrecoTelefonia(
                    promocaoOperadora.getTipoTabelaPrecoTelefonia() != null ? hashMapTipoTabela.get(promocaoOperadora.getTipoTabelaPrecoTelefonia().getId().toString()) : null);

            List<ItensPromocaoTelefonia> listaitensPromocaoTelefonia = new ArrayList<>();
            for (ItensPromocaoTelefonia itens : NullUtil.collectionNotNull(promocaoOperadora.getItensPromocaoTelefonia())) {
                // Each new item is linked back to the unsaved promotion through
                // setPromocaoTelefonia. Items that cannot be resolved locally are left out, and
                // the promotion is still saved even if none remain.
                ItensPromocaoTelefonia itemNovo = retornaItemPromocaoNovoOperadora(itens, promocao);
                if (itemNovo.getItem() != null && itemNovo.getPlanoTelefonia() != null) {
                    listaitensPromocaoTelefonia.add(itemNovo);
                }
            }
            promocao.setItensPromocaoTelefonia(listaitensPromocaoTelefonia);
            listaSalvar.add(promocao);
        }
    }

    /**
     * Builds the key for a local item from item reference, plan official code and, when present,
     * package official code, each upper-cased and trimmed. Item, plan and their codes must be
     * non-null or this throws.
     */
    private String montaChaveItemPromocao(ItensPromocaoTelefonia itensPromocao) {
        String retorno = itensPromocao.getItem().getReferencia().toUpperCase().trim() + itensPromocao.getPlanoTelefonia().getCodigoOficial().toUpperCase().trim();
        if (itensPromocao.getPacoteDados() != null) {
            retorno += itensPromocao.getPacoteDados().getCodigoOficial().toUpperCase().trim();
        }
        return retorno;
    }

    /**
     * Builds the same shape of key for a remote item, but uses the plan and package ids, which
     * correspond to local official codes.
     */
    private String montaChaveItemPromocaoOperadora(ItensPromocaoTelefonia itensPromocao) {
        String retorno = itensPromocao.getItem().getReferencia().toUpperCase().trim() + itensPromocao.getPlanoTelefonia().getId().toString().toUpperCase().trim();
        if (itensPromocao.getPacoteDados() != null) {
            retorno += itensPromocao.getPacoteDados().getId().toString().toUpperCase().trim();
        }
        return retorno;
    }

    /**
     * Builds an unsaved local item from a remote one. When the reference finds no local item, the
     * result has no item, and both callers use that to discard it. The package may still be set in
     * that case.
     */
    private ItensPromocaoTelefonia retornaItemPromocaoNovoOperadora(ItensPromocaoTelefonia itemOperadora, PromocaoTelefonia promocao) {
        ItensPromocaoTelefonia itemPromocao = new ItensPromocaoTelefonia();

        Item item = null;
        item = getItemBO().buscaPelaReferencia(itemOperadora.getItem().getReferencia());

        Servico pacote = null;

        // The package is looked up by treating the remote package id as a service's official code.
        // If none is found, the package stays null.
        if (itemOperadora.getPacoteDados() != null) {
            pacote = (Servico) getServicoBO().buscaPeloCodigoOficial(itemOperadora.getPacoteDados().getId().toString());
            if (pacote != null) {
                itemPromocao.setPacoteDados(pacote);
            }
        }
        if (item != null) {
            itemPromocao.setItem(item);
            // All plans are scanned for each item, and the first one whose trimmed official code
            // equals the remote plan id is taken. If none matches, the plan stays null and callers
            // drop the item.
            for (PlanoTelefonia plano : this.planoTelefoniaBO.buscaTodos()) {
                if (plano.getCodigoOficial() != null && plano.getCodigoOficial().trim().equals(itemOperadora.getPlanoTelefonia().getId().toString())) {
                    itemPromocao.setPlanoTelefonia(plano);
                    break;
                }
            }
            itemPromocao.setValor(itemOperadora.getValor());
            itemPromocao.setValorPriceReemb(itemOperadora.getValorPriceReemb());
            itemPromocao.setPercComissao(itemOperadora.getPercComissao());
            itemPromocao.setPromocaoTelefonia(promocao);
            return itemPromocao;
        } else {
            return itemPromocao;
        }
    }

    /**
     * Each getter throws ConfigurationException when its dependency was never injected, so a
     * wiring mistake shows a descriptive error at first use instead of a NullPointerException.
     */
    public PromocaoTelefoniaFacade<PromocaoTelefonia> getPromocaoTelefoniaFacade() {
        if (promocaoTelefoniaFacade == null) {
            throw new ConfigurationException("Facade promoção telefonia configurada incorretamente.");
        }
        return promocaoTelefoniaFacade;
    }

    public void setPromocaoTelefoniaFacade(PromocaoTelefoniaFacade<PromocaoTelefonia> promocaoTelefoniaFacade) {
        this.promocaoTelefoniaFacade = promocaoTelefoniaFacade;
    }

    public ItemBO<Item> getItemBO() {
        if (itemBO == null) {
            throw new ConfigurationException("BO de item configurado incorretamente.");
        }
        return itemBO;
    }

    public void setItemBO(ItemBO<Item> itemBO) {
        this.itemBO = itemBO;
    }

    public PlanoTelefoniaBO<PlanoTelefonia> getPlanoTelefoniaBO() {
        if (planoTelefoniaBO == null) {
            throw new ConfigurationException("BO de plano configurado incorretamente.");
        }
        return planoTelefoniaBO;
    }

    public void setPlanoTelefoniaBO(PlanoTelefoniaBO<PlanoTelefonia> planoTelefoniaBO) {
        this.planoTelefoniaBO = planoTelefoniaBO;
    }

    public TipoTabelaPrecoTelefoniaBO<TipoTabelaPrecoTelefonia> getTipoTabelaPrecoTelefoniaBO() {
        if (tipoTabelaPrecoTelefoniaBO == null) {
            throw new ConfigurationException("BO de tipo tabela preço telefonia configurado incorretamente.");
        }
        return tipoTabelaPrecoTelefoniaBO;
    }

    public void setTipoTabelaPrecoTelefoniaBO(TipoTabelaPrecoTelefoniaBO<TipoTabelaPrecoTelefonia> tipoTabelaPrecoTelefoniaBO) {
        this.tipoTabelaPrecoTelefoniaBO = tipoTabelaPrecoTelefoniaBO;
    }

    public ItemBO<Servico> getServicoBO() {
        if (servicoBO == null) {
            throw new ConfigurationException("BO de servico pacote configurado incorretamente.");
        }
        return servicoBO;
    }

    public void setServicoBO(ItemBO<Servico> servicoBO) {
        this.servicoBO = servicoBO;
    }

    public FilialBO<Filial> getFilialBO() {
        if (filialBO == null) {
            throw new ConfigurationException("BO de filial não foi configurado.");
        }

        return filialBO;
    }

    public void setFilialBO(FilialBO<Filial> filialBO) {
        this.filialBO = filialBO;
    }

}
