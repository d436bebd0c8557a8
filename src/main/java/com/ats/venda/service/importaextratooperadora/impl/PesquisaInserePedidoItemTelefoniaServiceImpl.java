/*
 * Matches the items of an imported operator statement against system records and writes the
 * outcome onto each item. Commission statements go through processaItemComissao, which finds
 * service activations by NTC and date and keeps those that tipoOperacaoVinculado accepts under the
 * configured text-link rules. Price statements go through processaItemPrice, which finds telephony
 * order items by IMEI. An item that is processed ends ENCONTRADO with a linked record, DIVERGENTE,
 * or NAO_ENCONTRADO, and nothing is saved here. Collaborators are injected through setters, and
 * most getters throw ConfigurationException when theirs is unset.
 */
package com.ats.venda.service.importaextratooperadora.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.telefonia.enumeration.ColunasChaveOperacao;
import com.ats.telefonia.enumeration.StatusItemExtrato;
import com.ats.telefonia.enumeration.TipoBaixaItemExtrato;
import com.ats.telefonia.enumeration.TipoBuscaTexto;
import com.ats.telefonia.model.bo.PlanoExtratoOperadoraBO;
import com.ats.telefonia.model.bo.ServicoExtratoOperadoraBO;
import com.ats.telefonia.model.bo.VinculoOperacaoExtratoBO;
import com.ats.telefonia.util.ComparaValidaTexto;
import com.ats.telefoniapojo.enumeration.PlanosDeFachadaExtrato;
import com.ats.telefoniapojo.enumeration.TipoExtrato;
import com.ats.telefoniapojo.model.pojo.PlanoExtratoOperadora;
import com.ats.telefoniapojo.model.pojo.ServicoExtratoOperadora;
import com.ats.telefoniapojo.model.pojo.VinculoOperacaoExtrato;
import com.ats.telefoniapojo.model.pojo.auxiliar.VinculoOperacaoExtratoAuxiliar;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.bo.telefonia.AtivacoesServicosBO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.telefonia.AtivacoesServicos;
import com.ats.venda.model.pojo.telefonia.ImportacaoExtrato;
import com.ats.venda.model.pojo.telefonia.ItemExtratoComissao;
import com.ats.venda.model.pojo.telefonia.ItemExtratoPrice;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;
import com.ats.venda.service.importaextratooperadora.PesquisaInserePedidoItemTelefoniaService;
import com.ats.venda.service.relatorio.PriceReembolsoService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class PesquisaInserePedidoItemTelefoniaServiceImpl implements PesquisaInserePedidoItemTelefoniaService {

    private PedidoBO<Pedido> pedidoBO;
    private ComparaValidaTexto comparaValidaTexto;
    private AtivacoesServicosBO<AtivacoesServicos> ativacoesServicosBO;
    private PlanoExtratoOperadoraBO<PlanoExtratoOperadora> planoExtratoBO;
    private ServicoExtratoOperadoraBO<ServicoExtratoOperadora> servicoExtratoOperadora;
    private VinculoOperacaoExtratoBO<VinculoOperacaoExtrato> vinculoOperacaoExtratoBO;
    private PriceReembolsoService priceReembolsoService;

    /**
     * @return the vinculoOperacaoExtratoBO
     */
    public VinculoOperacaoExtratoBO<VinculoOperacaoExtrato> getVinculoOperacaoExtratoBO() {

        // Throws ConfigurationException when the setter was never called, the same guard most
        // getters here use.
        if (vinculoOperacaoExtratoBO == null) {
            throw new ConfigurationException("O BO de vínculo de operações não foi configurado corretamente.");
        }
        return vinculoOperacaoExtratoBO;
    }

    /**
     * @param vinculoOperacaoExtratoBO the vinculoOperacaoExtratoBO to set
     */
    public void setVinculoOperacaoExtratoBO(VinculoOperacaoExtratoBO<VinculoOperacaoExtrato> vinculoOperacaoExtratoBO) {

        this.vinculoOperacaoExtratoBO = vinculoOperacaoExtratoBO;
    }

    /**
     * @return the planoExtratoBO
     */
    public PlanoExtratoOperadoraBO<PlanoExtratoOperadora> getPlanoExtratoBO() {

        // The guard fails at first use, because tipoOperacaoVinculado loads every statement plan
        // through this getter.
        if (planoExtratoBO == null) {
            throw new ConfigurationException("O BO de plano do extrato não foi configurado corretamente.");
        }
        return planoExtratoBO;
    }

    /**
     * @param planoExtratoBO the planoExtratoBO to set
     */
    public void setPlanoExtratoBO(PlanoExtratoOperadoraBO<PlanoExtratoOperadora> planoExtratoBO) {

        this.planoExtratoBO = planoExtratoBO;
    }

    /**
     * @return the servicoExtratoOperadora
     */
    public ServicoExtratoOperadoraBO<ServicoExtratoOperadora> getServicoExtratoOperadora() {

        if (servicoExtratoOperadora == null) {

            throw new ConfigurationException("O BO de serviço do extrato não foi configurado corretamente.");
        }
        return servicoExtratoOperadora;
    }

    /**
     * @param servicoExtratoOperadora the servicoExtratoOperadora to set
     */
    public void setServicoExtratoOperadora(ServicoExtratoOperadoraBO<ServicoExtratoOperadora> servicoExtratoOperadora) {

        this.servicoExtratoOperadora = servicoExtratoOperadora;
    }

    /**
     * @return the ativacoesServicosBO
     */
    public AtivacoesServicosBO<AtivacoesServicos> getAtivacoesServicosBO() {
        // Returns the field without a ConfigurationException guard, so processaItemComissao calls
        // methods on null, and gets a NullPointerException, if no BO was set.
        return ativacoesServicosBO;
    }

    /**
     * @param ativacoesServicosBO the ativacoesServicosBO to set
     */
    public void setAtivacoesServicosBO(AtivacoesServicosBO<AtivacoesServicos> ativacoesServicosBO) {
        this.ativacoesServicosBO = ativacoesServicosBO;
    }

    /**
     * Dispatches on statement type: COMISSAO goes to the commission matcher, and any other type
     * goes to the price matcher only when it has price items. Both passes record AUTOMATICA as the
     * settlement type on linked items.
     */
    @Override
    public void inserePedidoItemTelefonia(ImportacaoExtrato extrato) {

        if (extrato.getTipoExtrato().equals(TipoExtrato.COMISSAO)) {

            processaItemComissao(extrato.getColecaoItemComissao(), new ArrayList<ItemExtratoComissao>(), TipoBaixaItemExtrato.AUTOMATICA);

        } else if (!NullUtil.isEmpty(extrato.getColecaoItemPrice())) {

            processaItemPrice(extrato.getColecaoItemPrice(), TipoBaixaItemExtrato.AUTOMATICA);

        }

    }

    /**
     * Decides whether one activation agrees with a commission item on both operation and plan. It
     * runs once per candidate activation and reloads the link rules, all plans and all services on
     * each call.
     */
    private Boolean tipoOperacaoVinculado(ItemExtratoComissao item, AtivacoesServicos ativacao) {

        boolean colunaTipoOperacaoVinculada = false;
        boolean colunaPlanoVinculada = false;
        boolean tipoOperacaoCorrespondeAVenda = false;
        List<String> listOperacaoVinculoPlanoExtrato = new ArrayList<>();
        List<String> listOperacaoVinculoTipoOperacaoExtrato = new ArrayList<>();
        // Each rule tests either the item's plan text or its operation-type text, chosen by the
        // rule's key column. A hit marks that column as linked and appends the rule's operation
        // ids to that column's list, so several hits add up.
        for (VinculoOperacaoExtratoAuxiliar vinculo : this.getPriceReembolsoService().retornaVinculoOperacoesDoExtrato()) {

            String textoComparar = (vinculo.getColunaChave().equals(ColunasChaveOperacao.PLANO)) ? item.getPlano() : item.getTipoOperacao();
            // Both sides are stripped of accents and lowercased, so 'Ativação' and 'ATIVACAO'
            // compare equal. The item's plan and operation type must be non-null, since
            // toLowerCase is called on them directly.
            textoComparar = StringUtil.removeAcentos(textoComparar.toLowerCase());

            // The search kinds differ only in the comparison: IGUAL_A exact, INICIADO_COM prefix,
            // CONTENDO substring, TERMINADO_COM suffix. Example: operation 'Ativação Pré' against
            // an INICIADO_COM rule with text 'ativacao' becomes 'ativacao
            // pre'.startsWith('ativacao'), a hit.
            if (vinculo.getTipoBusca().equals(TipoBuscaTexto.IGUAL_A)) {

                if (textoComparar.equals(StringUtil.removeAcentos(vinculo.getTexto()).toLowerCase())) {

                    if (vinculo.getColunaChave().equals(ColunasChaveOperacao.PLANO)) {

                        colunaPlanoVinculada = true;
                        listOperacaoVinculoPlanoExtrato.addAll(vinculo.getIdsOperacoesVinculadas());
                    } else {
                        colunaTipoOperacaoVinculada = true;
                        listOperacaoVinculoTipoOperacaoExtrato.addAll(vinculo.getIdsOperacoesVinculadas());

                    }

                }

            } else if (vinculo.getTipoBusca().equals(TipoBuscaTexto.INICIADO_COM)) {

                if (textoComparar.startsWith(StringUtil.removeAcentos(vinculo.getTexto()).toLowerCase())) {

                    if (vinculo.getColunaChave().equals(ColunasChaveOperacao.PLANO)) {

                        colunaPlanoVinculada = true;
                        listOperacaoVinculoPlanoExtrato.addAll(vinculo.getIdsOperacoesVinculadas());

                    } else {

                        colunaTipoOperacaoVinculada = true;
                        listOperacaoVinculoTipoOperacaoExtrato.addAll(vinculo.getIdsOperacoesVinculadas());

                    }

                }

            } else if (vinculo.getTipoBusca().equals(TipoBuscaTexto.CONTENDO)) {

                if (textoComparar.contains(StringUtil.removeAcentos(vinculo.getTexto()).toLowerCase())) {

                    if (vinculo.getColunaChave().equals(ColunasChaveOperacao.PLANO)) {

                        colunaPlanoVinculada = true;
                        listOperacaoVinculoPlanoExtrato.addAll(vinculo.getIdsOperacoesVinculadas());

                    } else {

                        colunaTipoOperacaoVinculada = true;
                        listOperacaoVinculoTipoOperacaoExtrato.addAll(vinculo.getIdsOperacoesVinculadas());

                    }

                }

            } else if (vinculo.getTipoBusca().equals(TipoBuscaTexto.TERMINADO_COM)) {

                if (textoComparar.endsWith(StringUtil.removeAcentos(vinculo.getTexto()).toLowerCase())) {

                    if (vinculo.getColunaChave().equals(ColunasChaveOperacao.PLANO)) {

                        colunaPlanoVinculada = true;
                        listOperacaoVinculoPlanoExtrato.addAll(vinculo.getIdsOperacoesVinculadas());

                    } else {

                        colunaTipoOperacaoVinculada = true;
                        listOperacaoVinculoTipoOperacaoExtrato.addAll(vinculo.getIdsOperacoesVinculadas());

                    }

                }

            }

        }

        // True only if some operation-type rule hit and its ids contain the activation's official
        // operation code. Plan rules are optional, but once one hits, its ids must contain that
        // code too. Example: operation ids [10, 20], plan ids [20] and code 10 give false.
        tipoOperacaoCorrespondeAVenda = colunaTipoOperacaoVinculada
                && listOperacaoVinculoTipoOperacaoExtrato.contains(ativacao.getOperacaoTelefonia().getCodigoOficial())
                && (!colunaPlanoVinculada || (colunaPlanoVinculada
                && listOperacaoVinculoPlanoExtrato.contains(ativacao.getOperacaoTelefonia().getCodigoOficial())));

        // Plan check: some statement plan must share the item's normalized plan description and
        // either point to the activation's system plan by id or be a COMISSAO_ADICIONAL or
        // COMISSAO_POR_FAIXA façade, which passes without a plan comparison.
        boolean planoVinculado = false;

        PlanoExtratoOperadora planoExt;
        for (Iterator it2 = this.getPlanoExtratoBO().buscaTodos().iterator(); it2.hasNext();) {
            planoExt = (PlanoExtratoOperadora) it2.next();

            if ((StringUtil.removeAcentos(planoExt.getDescricao()).toLowerCase()).equals((StringUtil.removeAcentos(item.getPlano()).toLowerCase()))
                    && ((planoExt.getPlanoSistema() != null
                    && planoExt.getPlanoSistema().getId().equals(ativacao.getPlanoTelefonia().getId()))
                    || NullUtil.nullEquals(planoExt.getTipoPlanoExtrato(), PlanosDeFachadaExtrato.COMISSAO_ADICIONAL)
                    || NullUtil.nullEquals(planoExt.getTipoPlanoExtrato(), PlanosDeFachadaExtrato.COMISSAO_POR_FAIXA))) {
                planoVinculado = true;
            }

        }

        // Statement services are tried, with the same description match, only when no statement
        // plan fits.
        if (!planoVinculado) {

            ServicoExtratoOperadora servicoExt;
            for (Iterator it2 = this.getServicoExtratoOperadora().buscaTodos().iterator(); it2.hasNext();) {
                servicoExt = (ServicoExtratoOperadora) it2.next();

                // After the description match, a service passes if it sets a plan or a service and
                // at least one of them is unset or equal to the activation's; façade types pass on
                // the description alone. Example: plan set, service unset passes for any
                // activation.
                if ((StringUtil.removeAcentos(servicoExt.getDescricao()).toLowerCase()).equals((StringUtil.removeAcentos(item.getPlano()).toLowerCase()))
                        && ((servicoExt.getPlanoTelefonia() != null || servicoExt.getServico() != null)
                        && (servicoExt.getServico() == null
                        || NullUtil.nullEquals(servicoExt.getServico(), ativacao.getServico())
                        || servicoExt.getPlanoTelefonia() == null
                        || NullUtil.nullEquals(servicoExt.getPlanoTelefonia(), ativacao.getPlanoTelefonia()))
                        || NullUtil.nullEquals(servicoExt.getTipoPlanoExtrato(), PlanosDeFachadaExtrato.COMISSAO_ADICIONAL)
                        || NullUtil.nullEquals(servicoExt.getTipoPlanoExtrato(), PlanosDeFachadaExtrato.COMISSAO_POR_FAIXA))) {
                    planoVinculado = true;
                }
            }

        }

        // The activation counts only when both the operation and the plan or service agree.
        return tipoOperacaoCorrespondeAVenda && planoVinculado;
    }

    /**
     * Items with an empty NTC are skipped and keep whatever status they already had.
     */
    private void processaItemComissao(Collection<ItemExtratoComissao> itensComissao, Collection<ItemExtratoComissao> itensDivergentes, TipoBaixaItemExtrato tipoBaixa) {

        for (ItemExtratoComissao item : itensComissao) {

            if (!NullUtil.isEmpty(item.getNtc())) {

                // Candidates are the activations for the item's NTC on the item's date.
                Collection<AtivacoesServicos> listaAtivacoesServicos = this.getAtivacoesServicosBO().listaAtivacoesServicos(item.getNtc(), item.getData());

                if (!NullUtil.isEmpty(listaAtivacoesServicos)) {

                    // An item is linked only when exactly one candidate passes
                    // tipoOperacaoVinculado. Example: three activations, two pass, count 2, so the
                    // item is DIVERGENTE and nothing is linked.
                    int countEncontrados = 0;
                    // This value is read only when countEncontrados is 1, so at that point it
                    // holds the single match.
                    AtivacoesServicos ativacaoVincular = new AtivacoesServicos();

                    for (AtivacoesServicos ativacao : listaAtivacoesServicos) {

                        if (this.tipoOperacaoVinculado(item, ativacao)) {

                            ativacaoVincular = ativacao;
                            countEncontrados++;
                        }

                    }

                    if (countEncontrados == 1) {

                        item.setAtivacoesServicos(ativacaoVincular);
                        item.setStatusItemExtrato(StatusItemExtrato.ENCONTRADO);
                        // The settlement type is written only on a successful link.
                        item.setTipoBaixa(tipoBaixa);

                    } else {

                        item.setStatusItemExtrato(StatusItemExtrato.DIVERGENTE);
                    }

                } else {

                    // With no activation on that date, a lookup by NTC alone separates a number
                    // that exists on other dates (DIVERGENTE) from one the system does not know
                    // (NAO_ENCONTRADO).
                    if (!NullUtil.isEmpty(this.getAtivacoesServicosBO().listaAtivacoesServicos(item.getNtc()))) {

                        item.setStatusItemExtrato(StatusItemExtrato.DIVERGENTE);

                    } else {
                        item.setStatusItemExtrato(StatusItemExtrato.NAO_ENCONTRADO);
                    }

                }

            }

        }

    }

    /**
     * The IMEI must be non-null, since it is trimmed before each lookup.
     */
    private void processaItemPrice(Collection<ItemExtratoPrice> itensPrice, TipoBaixaItemExtrato tipoBaixa) {
        
        for (ItemExtratoPrice item : itensPrice) {
            // The first lookup uses the trimmed IMEI together with the item's date.
            List<PedidoItemTelefonia> pedido = pedidoBO.listaPedidoItemTelefonia(item.getImei().trim(), item.getData());
            if (pedido != null && pedido.size() > 0) {
                // Unlike the commission path, any number of matches is accepted and the first in
                // the returned list is linked. Example: two order items for one IMEI and date link
                // the first, status ENCONTRADO.
                item.setPedidoItemTelefonia(pedido.get(0));
                item.setStatusItemExtrato(StatusItemExtrato.ENCONTRADO);
                item.setTipoBaixa(tipoBaixa);
            } else {
                // Same fallback as for commissions: the IMEI alone, on any date, decides between
                // DIVERGENTE and NAO_ENCONTRADO.
                pedido = pedidoBO.listaPedidoItemTelefonia(item.getImei().trim());
                if (!NullUtil.isEmpty(pedido)) {
                    item.setStatusItemExtrato(StatusItemExtrato.DIVERGENTE);
                } else {
                    item.setStatusItemExtrato(StatusItemExtrato.NAO_ENCONTRADO);
                }
            }
        }

    }

    public PedidoBO<Pedido> getPedidoBO() {
        // Throws ConfigurationException when no PedidoBO was set.
        if (pedidoBO == null) {
            throw new ConfigurationException("Configuração Comissão configurada incorretamente.");
        }
        return pedidoBO;
    }

    public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
        this.pedidoBO = pedidoBO;
    }

    /**
     * @return the comparaValidaTexto
     */
    public ComparaValidaTexto getComparaValidaTexto() {

        if (comparaValidaTexto == null) {

            throw new ConfigurationException("Serviço de comparação texto configurado incorretamente.");
        }
        return comparaValidaTexto;
    }

    /**
     * @param comparaValidaTexto the comparaValidaTexto to set
     */
    public void setComparaValidaTexto(ComparaValidaTexto comparaValidaTexto) {

        this.comparaValidaTexto = comparaValidaTexto;
    }

    /**
     * @return the priceReembolsoService
     */
    public PriceReembolsoService getPriceReembolsoService() {

        // tipoOperacaoVinculado asks this service for the link rules on every candidate
        // activation, so an unset service fails at the first commission item that has candidates.
        if (priceReembolsoService == null) {
            throw new ConfigurationException("O serviço de price reembolso não foi configurado.");
        }
        return priceReembolsoService;
    }

    /**
     * @param priceReembolsoService the priceReembolsoService to set
     */
    public void setPriceReembolsoService(PriceReembolsoService priceReembolsoService) {
        this.priceReembolsoService = priceReembolsoService;
    }

}
