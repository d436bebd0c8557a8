/*
 * Rejects a batch of orders for invoice emission when their service lines lack city tax data or
 * mix CNAE codes or ISS rates. Each of the three checks walks every order and resolves the issuing
 * branch, using the order's own branch or else the logged-in one, and reloads it through FilialBO.
 * It then reloads each line's item through ItemBO and fetches that service's tax data for the
 * branch city. Problems are gathered across the whole batch and reported once as a
 * ValidationException listing the offending entries, and a null or empty list returns at once.
 */
package com.ats.venda.service.validation.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.ServicoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.auxiliar.InformacaoImpostoServico;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagensDetalhada;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.auxiliar.PedidoCnaeAux;
import com.ats.venda.model.pojo.auxiliar.PedidoItemAliquotaAux;
import com.ats.venda.service.validation.ValidaPedidoNF;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ValidaPedidoNFImpl implements ValidaPedidoNF {
    
    private AcessoService<Permissao> acessoService;
    private ItemBO<Item> itemBO;
    private ServicoBO<Servico> servicoBO;
    private FilialBO<Filial> filialBO;        

    @Override
    public void validaServicoSemImposto(List<Pedido> listaPedidos) {
        
        if (NullUtil.isEmpty(listaPedidos)) return;
        
        // LinkedHashSet keeps services in the order they were first met and lists a service shared
        // by several lines once, as far as Item equality allows.
        Set<Item> servicosSemTributacao = new LinkedHashSet<>();
        
        for (Pedido pedido : listaPedidos) {
            
            Filial filial = pedido.getFilial() == null ? getAcessoService().getFilial() : pedido.getFilial();
            filial = getFilialBO().busca(filial);
            
            for (PedidoItem ped : pedido.getItens()) {
                
                // Items that are not services are reloaded but then ignored; only Servico
                // instances are checked.
                Item item = getItemBO().busca(ped.getItem());
                
                if (item instanceof Servico) {
                    InformacaoImpostoServico imposto = getServicoBO().obtemImposto((Servico) item, filial.getEndereco().getCidade());
                    if (imposto == null || NullUtil.isEmpty(imposto.getCodigoCnae())) {
                        servicosSemTributacao.add(item);
                    }
                }
            }
        }
                
        if (!NullUtil.isEmpty(servicosSemTributacao)) {
            // Thrown only after the whole batch is scanned, so the message lists every untaxed
            // service, not just the first.
            throw new ValidationException(new ListaMensagensDetalhada("Os serviços listados abaixo não possuem dados tributários referentes à cidade da filial emissora do pedido/nota.",servicosSemTributacao));
        }
       
    }   

    @Override
    public void validaServicosCnaeDiferentes(List<Pedido> listaPedidos) {
        
        if(NullUtil.isEmpty(listaPedidos))
            return;
        
        
        // The first CNAE found in the batch becomes the reference that every later service is
        // compared with.
        String cnae = "";
        Boolean possuiCnaeDiferente = false;
        
        // Keyed by order code, so each order appears at most once, with the CNAE of the first
        // service recorded for it.
        HashMap<Integer, PedidoCnaeAux>  hashMapPedidoCnae = new HashMap<>();
        Set<PedidoCnaeAux> servicosCnaeDiferente = new LinkedHashSet<>();
        
        for (Pedido pedido : listaPedidos) {        
            
            Filial filial = pedido.getFilial() == null ? getAcessoService().getFilial() : pedido.getFilial();
            filial = getFilialBO().busca(filial);
            
            for (PedidoItem ped : pedido.getItens()) {
                
                Item item = getItemBO().busca(ped.getItem());
                
                if (item instanceof Servico) {

                    InformacaoImpostoServico imposto = getServicoBO().obtemImposto((Servico) item, filial.getEndereco().getCidade());               

                    // Services without a CNAE are skipped, so they neither set the reference nor
                    // count as different.
                    if (imposto == null || NullUtil.isEmpty(imposto.getCodigoCnae())) {                        
                        continue;
                    }   

                    if(hashMapPedidoCnae.isEmpty()) {
                        hashMapPedidoCnae.put(pedido.getCodigoPedido(), devolvePedidoAux(pedido.getCodigoPedido().toString(), imposto.getCodigoCnae()));
                        cnae = imposto.getCodigoCnae();
                    } else {

                        // The comparison trims both codes but is case-sensitive. A differing
                        // service adds its order only if the order is not yet present, so an order
                        // first recorded with the reference CNAE keeps that CNAE in the listing.
                        if(cnae.trim().equals(imposto.getCodigoCnae().trim())) {  

                            if(!hashMapPedidoCnae.containsKey(pedido.getCodigoPedido())) {
                                hashMapPedidoCnae.put(pedido.getCodigoPedido(), devolvePedidoAux(pedido.getCodigoPedido().toString(), imposto.getCodigoCnae()));
                            }

                        } else {     
                            
                            if(!hashMapPedidoCnae.containsKey(pedido.getCodigoPedido())) {
                                hashMapPedidoCnae.put(pedido.getCodigoPedido(), devolvePedidoAux(pedido.getCodigoPedido().toString(), imposto.getCodigoCnae()));
                            }
                            possuiCnaeDiferente = true;
                        }
                    }
                }
            }
        }
        
        // The listing holds every recorded order, including matching ones. Example: order 1 with
        // CNAE A and order 2 with CNAE B give {1: A, 2: B}, and both are listed in HashMap
        // iteration order.
        if(possuiCnaeDiferente) {
            
            for (PedidoCnaeAux pedCnaeAux : hashMapPedidoCnae.values()) {
                servicosCnaeDiferente.add(pedCnaeAux);
            }
            throw new ValidationException(new ListaMensagensDetalhada("Os pedidos listados abaixo não podem ser importados para emissão de notas. \nMotivo: Só podem ser agrupados pedidos com o mesmo CNAE.", servicosCnaeDiferente));
        }                                
    }

    @Override
    public void validaServicosAliquotasDiferentes(List<Pedido> listaPedidos) {
        
        if(NullUtil.isEmpty(listaPedidos))
            return;
        
        
        // The first ISS rate found becomes the reference. Services without tax data or without a
        // rate are skipped.
        BigDecimal aliquota = null;
        Boolean possuiAliquotaDiferente = false;
        
        // Keyed by item code, so a service used in several orders appears once. The order shown is
        // the first one when rates match, but the latest one when the rate differs, because that
        // entry is overwritten.
        HashMap<String, PedidoItemAliquotaAux>  hashMapItemAliquota = new HashMap<>();
        Set<PedidoItemAliquotaAux> servicosAliquotasDiferente = new LinkedHashSet<>();
        
        for (Pedido pedido : listaPedidos) {        
            
            Filial filial = pedido.getFilial() == null ? getAcessoService().getFilial() : pedido.getFilial();
            filial = getFilialBO().busca(filial);
            
            for (PedidoItem ped : pedido.getItens()) {
                
                Item item = getItemBO().busca(ped.getItem());
                
                if (item instanceof Servico) {

                    InformacaoImpostoServico imposto = getServicoBO().obtemImposto((Servico) item, filial.getEndereco().getCidade());                        

                    if (imposto == null || imposto.getIss() == null || imposto.getIss().getAliquota() == null) {                        
                        continue;
                    }   

                    if(hashMapItemAliquota.isEmpty()) {
                        hashMapItemAliquota.put(item.getCodigo(), devolveItemAliquotaAux(pedido.getCodigoPedido().toString(), item.getCodigo(), imposto.getIss().getAliquota().toString()));
                        aliquota = imposto.getIss().getAliquota();
                    } else {

                        // Compared as double, so rates that differ only in scale, such as 2.0 and
                        // 2.00, count as equal.
                        if(aliquota.doubleValue() == imposto.getIss().getAliquota().doubleValue()) {  

                            if(!hashMapItemAliquota.containsKey(item.getCodigo())) {
                                hashMapItemAliquota.put(item.getCodigo(), devolveItemAliquotaAux(pedido.getCodigoPedido().toString(), item.getCodigo(), imposto.getIss().getAliquota().toString()));
                            }

                        } else {     
                            
                            hashMapItemAliquota.put(item.getCodigo(), devolveItemAliquotaAux(pedido.getCodigoPedido().toString(), item.getCodigo(), imposto.getIss().getAliquota().toString()));
                            possuiAliquotaDiferente = true;
                        }
                    }
                }
            }
        }
        
        // Example: item S1 at rate 2 in order 10 and item S2 at rate 5 in order 11 set the flag,
        // and both items are listed with their order and rate text.
        if(possuiAliquotaDiferente) {
            
            for (PedidoItemAliquotaAux pedidoItAliqAux : hashMapItemAliquota.values()) {
                servicosAliquotasDiferente.add(pedidoItAliqAux);
            }
            throw new ValidationException(new ListaMensagensDetalhada("Os pedidos listados abaixo não podem ser importados para emissão de notas. \nMotivo: Só podem ser agrupados serviços com a mesma alíquota.", servicosAliquotasDiferente));
        }
    }
    
    
    /**
     * Builds the listing entry for an order in the CNAE report.
     */
    private PedidoCnaeAux devolvePedidoAux(String codigoPedido, String cnae) {
        
        PedidoCnaeAux pedCnaeAux = new PedidoCnaeAux();      
        pedCnaeAux.setCodigoPedido(codigoPedido);
        pedCnaeAux.setCnae(cnae);     
        
        return pedCnaeAux;
    }
    
    /**
     * Builds the listing entry for an item in the ISS report, with the rate as the text of its
     * BigDecimal.
     */
    private PedidoItemAliquotaAux devolveItemAliquotaAux(String codigoPedido, String item, String aliquota) {
        
        PedidoItemAliquotaAux pedidoItemAliquotaAux = new PedidoItemAliquotaAux();
        pedidoItemAliquotaAux.setCodigoPedido(codigoPedido);
        pedidoItemAliquotaAux.setCodigoItem(item);
        pedidoItemAliquotaAux.setAliquotaIss(aliquota);
        
        return pedidoItemAliquotaAux;
    }
    
    /**
     * Each getter throws ConfigurationException when its dependency was never set, turning a
     * missing injection into a clear error on first use.
     */
    public ItemBO<Item> getItemBO() {
        if (itemBO == null) {
            throw new ConfigurationException("BO de itens não configurado.");
        }
        return itemBO;
    }

    public void setItemBO(ItemBO<Item> itemBO) {
        this.itemBO = itemBO;
    }
    
    public ServicoBO<Servico> getServicoBO() {
        if (servicoBO == null) {
            throw new ConfigurationException("BO de serviços não informado.");
        }
        return servicoBO;
    }

    public void setServicoBO(ServicoBO<Servico> servicoBO) {
        this.servicoBO = servicoBO;
    }

    public FilialBO<Filial> getFilialBO() {
        if (filialBO == null) {
            throw new ConfigurationException("BO de filial não informado.");
        }
        return filialBO;
    }

    public void setFilialBO(FilialBO<Filial> filialBO) {
        this.filialBO = filialBO;
    }


    public AcessoService<Permissao> getAcessoService() {
        if (acessoService == null) {
            throw new ConfigurationException("Serviço de controle de acesso não configurado.");
        }
        return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }       

}
